/*
 * Shows one destination on an in-app map. A static starter checks the address param and passes it
 * through ObjectSessionStore; the activity reads it back, puts a marker there at zoom 16 and opens
 * an info window with the agency, the address and a navigation link. The zoom buttons step the map
 * in or out and disable themselves at the limits recorded in initMapView, while map-status
 * callbacks keep the buttons' enabled state in step with gestures. Clicks go through
 * AvoidFastClickAspectJ, which reaches onClick_aroundBody0 via the closure class. The terminal
 * fields go into the saved-state bundle and are rebuilt from it; setupViews finishes the activity
 * if neither source produced a param.
 */
package com.belretor.android.util.builtin_map;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.dialog.DialogButtonBean;
import com.belretor.android.R;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.util.MapUtil;
import com.belretor.android.view.dialog.TipDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.ObjectSessionStore;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity is its own click, route-result, map-status, map-loaded and marker-click listener;
 * only the click, driving-route, status-change and marker callbacks do any work.
 */
public class BuiltInMapActivity extends MddBasicActivity implements View.OnClickListener,
		OnGetRoutePlanResultListener,BaiduMap.OnMapStatusChangeListener,
		BaiduMap.OnMapLoadedCallback,BaiduMap.OnMarkerClickListener {

	private Button mMagnifyBtn;// 放大按钮
	private Button mReduceBtn;// 缩小按钮
	private MapView mMapView;
	private BaiduMap mBaiduMap;

	/**
	 * Package-private so that NavClickListener can read it on each navigation click and hand it to
	 * MapUtil.showMap.
	 */
	MapUtil.MapAddressParam mMapAddressParam;

	private String mTerminalAddress;
	private String mTerminalAgency;
	/**
	 * Used as the marker position, the default map centre and the info-window anchor;
	 * onSaveInstanceState reads its latitude and longitude directly.
	 */
	private LatLng mTerminalLatLng;
	private float mCurrentZoom;// 当前地图缩放比例
	private float mMinZoom;// 地图允许的最小缩放比例
	/**
	 * initMapView lowers a reported maximum of 22 to 21, so in that case the magnify button stops
	 * one level below the map's own limit.
	 */
	private float mMaxZoom;// 地图允许的最大缩放比例
	private Point mCompassPosition;// 罗盘坐标位置

	/**
	 * Both setters that set a zoom as well as a target use this level, so those calls reset the
	 * zoom to 16 whatever the user had chosen.
	 */
	public static final float DEFAULT_MAP_ZOOM_LEVEL = 16f;

	private LatLng mCurrentLatLng;
	public static final int INFOWINDOW_VERTICAL_OFFSET = -30;

	/*
	 * 地址信息参数
	 * */
	public final static String MAP_ADDRESS_PARAM = "mMapAddressParam";

	//保存用数据
	public static final String TERMINAL_LATITUDE = "mTerminalLan";
	/**
	 * These keys are shared by onSaveInstanceState and recoveryData; renaming one side breaks
	 * restoring after recreation.
	 */
	public static final String TERMINAL_LONGITUDE = "mTerminalLon";
	public static final String TERMINAL_ADDRESS = "mTerminalAddress";
	public static final String TERMINAL_AGENCY = "mTerminalAgency";

	// 路线规划
	private RoutePlanSearch mRoutePlanSearch;

	//点击终点上的掉出信息窗口
	private boolean mIsShowInfoWindow;
	private PlanNode from;
	private PlanNode to;

	// 防快速点击切面的连接点
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		// Fills ajc$tjp_0 when the class loads, so the static part exists before onClick passes it
		// to Factory.makeJP.
		ajc$preClinit();
	}

	/**
	 * Describes onClick(View) as a method-execution join point, giving the aspect the intercepted
	 * method's signature.
	 */
	private static void ajc$preClinit() {
		Factory factory = new Factory("BuiltInMapActivity.java", BuiltInMapActivity.class);
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.belretor.android.util.builtin_map.BuiltInMapActivity",
						"android.view.View", "v", "", "void"), 258);
	}

	/**
	 * Opens the map only when act and param are non-null, the coordinates of param are both
	 * non-zero, and the address is non-null. Otherwise it shows a tip
	 * dialog with jN in the message.
	 */
	public static void startBuiltInMapActivity(Activity act, String jN, MapUtil.MapAddressParam param ){
		if(act != null&&param != null&& param.mLatitude!=0&& param.mLongitude!=0
				&&param.mAddress!=null){
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(act,BuiltInMapActivity.class );
			// Only a key string travels in the extras; the object stays in ObjectSessionStore
			// until onInitParams looks it up with the same key.
			bundle.putString(MAP_ADDRESS_PARAM,ObjectSessionStore.insertObject(param));
			intent.putExtras(bundle);
			act.startActivity(intent);
		}else{
			List<DialogButtonBean> btnBeans = new ArrayList<DialogButtonBean>();
			btnBeans.add(DialogButtonBean.getTextButtonBean("\u77e5\u9053\u4e86",null));
			TipDialog.showPureTextMixTipDialog(act,"\u4fe1\u606f\u63d0\u793a",
					String.format(act.getString(R.string.util_map_no_address_info_format),jN),btnBeans,false);
		}
	}

	@Override
	protected void onInitParams(Bundle savedInstanceState) {
		// Looks up the param by the key stored under MAP_ADDRESS_PARAM. A null result leaves the
		// terminal fields unset, and setupViews then depends on the saved bundle or finishes.
		mMapAddressParam = (MapUtil.MapAddressParam) ObjectSessionStore.popObject(savedInstanceState
				.getString(MAP_ADDRESS_PARAM));
		if (mMapAddressParam != null) {
			mTerminalAddress = mMapAddressParam.mAddress;
			mTerminalAgency = mMapAddressParam.mAgency;
			mTerminalLatLng = new LatLng(mMapAddressParam.mLatitude,
					mMapAddressParam.mLongitude);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows the not-found toast and returns before any overlay
		// is drawn.
		if(result == null || result.error != SearchResult.ERRORNO.NO_ERROR){
			Toast.makeText(BuiltInMapActivity.this, getString(R.string.builtin_map_not_found), Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			result.getSuggestAddrInfo();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first route line is drawn; extra lines are ignored and an empty list draws
			// nothing.
			if (result.getRouteLines().size() >= 1) {
				DrivingRouteLine route = result.getRouteLines().get(0);
				DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
				overlay.setData(route);
				overlay.addToMap();
			}
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	@Override
	public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

	}

	@Override public void onMapLoaded() {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
	}

	@Override
	public void onMapStatusChange(MapStatus mapStatus) {
		// Runs for gesture zooms as well as button taps. The checks are exact float comparisons:
		// with a cap of 21, zoom 21.0 disables magnify and zoom 20.5 re-enables both buttons.
		mCurrentZoom = mapStatus.zoom;
		// 到达缩放极限时禁用对应按钮
		if (mCurrentZoom == mMaxZoom) {
			mMagnifyBtn.setEnabled(false);
		} else if (mCurrentZoom == mMinZoom) {
			mReduceBtn.setEnabled(false);
		} else {
			mMagnifyBtn.setEnabled(true);
			mReduceBtn.setEnabled(true);
		}
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus mapStatus) {
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// The map manager is initialised before the layout that holds the MapView is inflated.
		BMapManager BMap = new BMapManager();
		BMap.init();
		setContentView(R.layout.activity_builtin_map);
		mMapView = (MapView) findViewById(R.id.mapview_builtin_map);
		mMagnifyBtn = (Button) findViewById(R.id.img_btn_scale_magnify);
		mReduceBtn = (Button) findViewById(R.id.img_btn_scale_reduce);
		// Runs only when the activity is recreated: it overwrites the terminal fields from the
		// bundle and builds a param only if onInitParams left it null.
		if (savedInstanceState != null) {
			recoveryData(savedInstanceState);
		}
		// Without a param there is no position to show, so the activity closes before the map or
		// any listener is set up.
		if(mMapAddressParam==null){
			finish();
			return;
		}
		// Order matters: initMapView assigns mBaiduMap, which initEvent and showMap both use.
		initMapView();
		initEvent();
		showMap();
	}

	/**
	 * Rebuilds mMapAddressParam from the saved values when none was popped, so the navigation link
	 * still has a param.
	 */
	private void recoveryData(Bundle savedInstanceState) {
		// Bundle.getDouble returns 0.0 for a missing key, so a bundle lacking these keys yields a
		// position of 0,0 and no exception.
		mTerminalLatLng = new LatLng(savedInstanceState
				.getDouble(TERMINAL_LATITUDE),
				savedInstanceState
						.getDouble(TERMINAL_LONGITUDE));
		mTerminalAddress = savedInstanceState.getString(TERMINAL_ADDRESS);
		mTerminalAgency = savedInstanceState.getString(TERMINAL_AGENCY);
		if (mMapAddressParam == null) {
			mMapAddressParam = new MapUtil.MapAddressParam();
			mMapAddressParam.mAddress = mTerminalAddress;
			mMapAddressParam.mAgency = mTerminalAgency;
			mMapAddressParam.mLatitude = mTerminalLatLng.latitude;
			mMapAddressParam.mLongitude = mTerminalLatLng.longitude;
		}
	}

	/**
	 * Hides the map's own scale bar and zoom controls; the layout's two buttons handle zoom
	 * instead.
	 */
	private void initMapView() {
		mMapView.showScaleControl(false);// 不显示比例尺
		mMapView.showZoomControls(false);// 不显示缩放控件

		// 获取百度地图
		mBaiduMap = mMapView.getMap();
		// 关闭交通图层
		mBaiduMap.setTrafficEnabled(false);

		// 设置罗盘位置
		mCompassPosition = new Point(DisplayUtil.getScreenWidth(this)
				- DisplayUtil.dip2px(30, this), DisplayUtil.getStatusBarHeight(this)
				+ DisplayUtil.dip2px(40, this));
		// The compass sits 30 dip in from the right edge and 40 dip below the status bar, so it
		// stays clear of the status bar on any screen width.
		mBaiduMap.setCompassPosition(mCompassPosition);
		// 获取地图允许的最大缩放比例
		mMaxZoom = mBaiduMap.getMaxZoomLevel();
		// Only an exact 22 is changed; any other value, for example 20, is kept as reported.
		mMaxZoom = mMaxZoom == 22 ? 21 : mMaxZoom;
		mMinZoom = mBaiduMap.getMinZoomLevel();// 获取地图允许的最小缩放比例
		// The status-change listener keeps the zoom buttons' enabled state in step with every map
		// movement.
		mBaiduMap.setOnMapStatusChangeListener(this);
		mBaiduMap.setOnMapLoadedCallback(this);
		mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the MapView's state together with the four terminal values that recoveryData reads
		// back under the same keys.
		if (null != outState) {
			//保存MapView的状态
			mMapView.onSaveInstanceState(outState);
			//保存自定义需要保存的数据
			outState.putString(TERMINAL_ADDRESS, mTerminalAddress);
			outState.putString(TERMINAL_AGENCY, mTerminalAgency);
			outState.putDouble(TERMINAL_LATITUDE, mTerminalLatLng.latitude);
			outState.putDouble(TERMINAL_LONGITUDE, mTerminalLatLng.longitude);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		// Both zoom buttons and marker taps are routed to this activity's onClick and
		// onMarkerClick.
		mMagnifyBtn.setOnClickListener(this);
		mReduceBtn.setOnClickListener(this);
		mBaiduMap.setOnMarkerClickListener(this);
	}

	/**
	 * Adds the destination marker, animates to it at the default zoom and opens its info window
	 * straight away, so mIsShowInfoWindow starts as true.
	 */
	private void showMap() {
		// 添加图标覆盖物
		mBaiduMap.addOverlay(new MarkerOptions()
				.position(mTerminalLatLng)
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.job_map_end)).draggable(false)
				.zIndex(11));// 添加到地图上
		setTerminalAtDefaultZoom();
		showTerminalInfoWindow(mTerminalLatLng);
	}

	/**
	 * Holds the real click logic; the closure's run calls it once the aspect lets the click
	 * through. The over_layout case closes the info window only while it is shown.
	 */
	static final void onClick_aroundBody0(BuiltInMapActivity activity, View v, JoinPoint joinPoint) {
		switch (v.getId()) {
			case R.id.img_btn_scale_magnify:
				activity.magnifyBaiduZoom();// 放大比例
				break;
			case R.id.img_btn_scale_reduce:
				activity.reduceBaiduZoom();// 缩小比例
				break;
			case R.id.over_layout:
				if(activity.mIsShowInfoWindow)
					activity.hideTerminalInfoWindow();
				break;
			default:
				break;
		}
	}

	/**
	 * Packs this, the view and a join point into a closure for avoidViewFastClick. The state order
	 * must match the casts in BuiltInMapActivity$AjcClosure1.run.
	 */
	@Override
	public void onClick(View v) {
		// 经防快速点击切面执行点击处理
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
		AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
		Object[] state = {this, v, joinPoint};
		aspect.avoidViewFastClick(new BuiltInMapActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * 默认以当前位置为中心缩放
	 */
	public void setStartMapCenterAtDefaultZoom() {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mCurrentLatLng).zoom(DEFAULT_MAP_ZOOM_LEVEL);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	/**
	 * 默认以终点位置为中心缩放
	 */
	public void setTerminalAtDefaultZoom() {
		MapStatus.Builder builder = new MapStatus.Builder();
		// Setting both target and zoom recentres the map on the destination and resets the zoom to
		// 16.
		builder.target(mTerminalLatLng).zoom(DEFAULT_MAP_ZOOM_LEVEL);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	/**
	 * 以当前位置为中心，不改变缩放比例
	 */
	public void setStartMapCenter() {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mCurrentLatLng);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	/**
	 * 以终点位置为中心，不改变缩放比例
	 */
	public void setTerminalMapCenter() {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(mTerminalLatLng);
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(builder.build()));
	}

	/**
	 * 放大百度地图
	 */
	public void magnifyBaiduZoom() {
		// Reads the zoom from the map itself rather than mCurrentZoom, so the check still holds
		// before any status callback has fired; at the cap a tap only disables the button.
		if (mBaiduMap.getMapStatus().zoom < mMaxZoom) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
		} else {
			mMagnifyBtn.setEnabled(false);
		}
	}

	/**
	 * 缩小百度地图
	 */
	public void reduceBaiduZoom() {
		// Mirrors magnifyBaiduZoom: zooms out while above mMinZoom, otherwise only disables the
		// reduce button.
		if (mBaiduMap.getMapStatus().zoom > mMinZoom) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
		} else {
			mReduceBtn.setEnabled(false);
		}
	}

	/**
	 * 在终点处显示信息窗口
	 */
	private void showTerminalInfoWindow(LatLng mTerminalLatLng) {
		// 用来构造InfoWindow的布局
		View infoWindowView = LayoutInflater.from(BuiltInMapActivity.this).inflate(R.layout.builtin_map_infowindow_view, null);
		// 公司名称
		TextView mTvCompanyName = (TextView) infoWindowView
				.findViewById(R.id.tv_company_name);
		//公司地址信息
		TextView mTvCompanyNavInfo = (TextView) infoWindowView
				.findViewById(R.id.tv_address_info);
		//跳转至外部导航地图
		TextView mTvNav = (TextView) infoWindowView.findViewById(R.id.tv_nav);

		//加载自定义内容
		mTvCompanyName.setText(mTerminalAgency);
		mTvCompanyNavInfo.setText(mTerminalAddress);

		// Each time the window is built it gets a new listener that keeps this activity and reads
		// mMapAddressParam at click time.
		mTvNav.setOnClickListener(new NavClickListener(this));
		int yOffset = DisplayUtil.dip2px(INFOWINDOW_VERTICAL_OFFSET,this);
		// The window is anchored at the parameter, not the field; onMarkerClick passes the
		// marker's own position.
		InfoWindow infoWindow = new InfoWindow(infoWindowView, mTerminalLatLng, yOffset);
		mBaiduMap.showInfoWindow(infoWindow);
		// onMarkerClick and the over_layout click read this flag to decide whether to show or hide
		// the window.
		mIsShowInfoWindow = true;
	}

	/**
	 * 隐藏终点窗口
	 */
	private void hideTerminalInfoWindow() {
		mBaiduMap.hideInfoWindow();
		mIsShowInfoWindow = false;
	}

	/**
	 * 保留百度经纬度小数范围，因其偏差不大
	 */
	private String retainDecimals(double ll) {
		// Rounds to four decimals, for example 39.915123 becomes "39.9151", so positions that
		// differ only beyond the fourth place compare equal as strings.
		DecimalFormat df = new DecimalFormat("#####0.0000");
		return df.format(ll);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// A marker counts as the destination when both rounded coordinates match. Returning true
		// for every marker consumes the tap even when nothing is toggled.
		LatLng ll = marker.getPosition();
		String curLatitude = retainDecimals(ll.latitude);
		String curLongitude = retainDecimals(ll.longitude);
		String terminalLatitude = retainDecimals(mTerminalLatLng.latitude);
		String terminalLongitude = retainDecimals(mTerminalLatLng.longitude);
		if(curLatitude.equals(terminalLatitude)&&curLongitude.equals(terminalLongitude)){
			if(mIsShowInfoWindow){
				hideTerminalInfoWindow();
			}else{
				showTerminalInfoWindow(ll);
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();// 同resume
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The route search is destroyed only when one exists, because the field can still be null
		// here.
		if(mRoutePlanSearch!=null){
			mRoutePlanSearch.destroy();
			}
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		//优化activity、fragment内存泄漏
		mMapView = null;
	}

}
