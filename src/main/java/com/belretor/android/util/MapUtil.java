/*
 * Lets an activity show a stored point and address in a map app that is installed on the device,
 * or in a browser when none is. showMap checks the MapAddressParam, then calls findAllMapTypes,
 * which walks AppSettingStore.SUPPORT_MAPS_LIST and fills a DataItemResult together with two
 * static lists, mMapMenuIcons and mMapType, kept index-aligned with it. The rows go to an
 * OperationSelectDialog drawn by MapListCell, and the tapped position goes to getMapIntent, which
 * builds an app-specific intent chosen by package name. The static lists are shared state, so they
 * match only the result of the latest findAllMapTypes call.
 */
package com.belretor.android.util;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.dialog.DialogButtonBean;
import com.belretor.android.R;
import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.common.constant.AppSettingStore;
import com.belretor.android.old.list.DataListCell;
import com.belretor.android.view.dialog.OperationSelectDialog;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * 地图开启（原生地图分享）
 */
public class MapUtil {
    // 高德地图
    private static final String AUTONAVI_PACKAGE = "com.autonavi.minimap";
    // 百度地图
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    // 当前支持百度地图的最低的版本号
    private static final int BAIDU_VERSION = 412;
    // 腾讯地图
    private static final String TENCENT_PACKAGE = "com.tencent.map";
    // 搜狗地图
    private static final String SOUGOU_PACKAGE = "com.sogou.map.android.maps";
    // 百度坐标转换参数
    private static final double PI = 52.35987755982988;

    // 地图菜单中所有的地图icon
    private static List<Drawable> mMapMenuIcons = new ArrayList<>();
    // 地图菜单中所有具体的地图类型 google or cn
    private static List<MAP_APP_TYPE> mMapType = new ArrayList<>();
    private static Dialog mDialog = null;

    /**
     * 打开地图
     *
     * @param activity
     * @param addressTag   地址描述，无地址信息时用于提示
     * @param mapParam     地图参数
     */
    public static void showMap(final MddBasicActivity activity, String addressTag,
                               final MapAddressParam mapParam) {
        // A latitude or longitude of exactly 0 counts as missing, so such a point gets the
        // no-address tip. An empty address string still passes; only null is rejected.
        if (activity == null || mapParam == null || mapParam.getLatitude() == 0
                || mapParam.getLongitude() == 0 || mapParam.getAddress() == null) {
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean("知道了", null));
            // addressTag is filled into the format string so the tip names the place that has no
            // location.
            TipDialog.showPureTextMixTipDialog(activity, "信息提示",
                    String.format(activity.getString(R.string.util_map_no_address_info_format),
                            addressTag), buttonBeans, false);
            return;
        }
        DataItemResult result = new DataItemResult();
        // findAllMapTypes also refills the static icon and type lists, so it has to run before the
        // dialog and its cells read them.
        result.appendItems(findAllMapTypes());
        // An empty result means no package from the supported list is installed.
        if (result.getDataCount() < 1) {
            //未安装地图时，开启网页模式
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean("取消", null));
            // The web map opens only if the user confirms; "取消" just closes the tip.
            buttonBeans.add(DialogButtonBean.getTextButtonBean("确认", () -> {
                // 请用浏览器查看地址
                startMapWebActivity(activity, mapParam);
            }));
            TipDialog.showPureTextMixTipDialog(activity, "信息提示",
                    activity.getString(R.string.util_go_to_web_baidu_map), buttonBeans, false);
            return;
        }
        // 用户需要选择安装的地图进行查看
        new OperationSelectDialog(activity, activity.getString(R.string.util_view_from_map), MapListCell.class,
                result, new OperationSelectDialog.DialogItemClick() {
            @Override
            public void onDialogItemClick(int position) {
                // position indexes the dialog rows, and so result and mMapType too, because
                // findAllMapTypes fills all three in the same loop iteration.
                if (!startMapIntentActivity(activity, mapParam, result, position)) {
                    List<DialogButtonBean> buttonBeans = new ArrayList<>();
                    buttonBeans.add(DialogButtonBean.getTextButtonBean("知道了", null));
                    TipDialog.showPureTextMixTipDialog(activity, "信息提示",
                            activity.getString(R.string.util_map_can_not_start_map), buttonBeans, false);
                }
                // Runs after success and after failure, once any failure tip has been shown.
                hidden();
            }
        }
        );
    }

    /**
     * A null intent, or any Throwable from startActivity such as no activity being able to handle
     * it, is logged and turned into the can-not-start tip.
     */
    private static void startMapWebActivity(final MddBasicActivity activity, final MapAddressParam mapParam) {
        Intent intent = getWebBaiduMapIntent(mapParam);
        boolean startFlag = false;
        if (intent != null) {
            try {
                activity.startActivity(intent);
                startFlag = true;
            } catch (Throwable t) {
                AppUtil.print(t);
            }
        }
        if (!startFlag) {
            // 启动地图失败 显示确定框
            List<DialogButtonBean> buttonBeans = new ArrayList<>();
            buttonBeans.add(DialogButtonBean.getTextButtonBean("知道了", null));
            TipDialog.showPureTextMixTipDialog(activity, "信息提示",
                    activity.getString(R.string.util_map_can_not_start_map), buttonBeans, false);
        }
    }

    // 启动地图
    private static boolean startMapIntentActivity(MddBasicActivity activity,
                                           MapAddressParam mapParam,
                                           final DataItemResult result, int position) {
        // Returns false when no intent could be built or starting it threw, leaving the caller to
        // show the tip.
        Intent intent = getMapIntent(result, mapParam, position);
        if (intent != null) {
            try {
                activity.startActivity(intent);
                return true;
            } catch (Throwable t) {
                AppUtil.print(t);

            }
        }
        return false;
    }

    // 隐藏地图菜单
    public static void hidden() {
        // Makes a repeated call a no-op, because the field is reset to null after dismissing.
        if (mDialog == null) {
            return;
        }
        mDialog.dismiss();
        mDialog = null;
    }

    /* *** 开启哪些地图应用  *** */
    private enum MAP_APP_TYPE {
        /**
         * GOOGLE is set only for two fixed package names and CN for every other one, and
         * getMapIntent consults it only for packages it does not match by name.
         */
        MAP_APP_TYPE_GOOGLE,
        MAP_APP_TYPE_CN
    }

    /* *** 找到本地存在的所有地图应用并存入菜单(编辑mMapType、mMapMenuIcons相关联) *** */
    public static DataItemResult findAllMapTypes() {
        // Each package that is installed and has an icon adds one row with keys icon, packageName,
        // versionCode, versionName and appname. Packages that are missing or have no icon are
        // skipped without a row.
        DataItemResult dir = new DataItemResult();

        PackageManager pm = AppMain.getApp().getPackageManager();
        //地图菜单的数据信息
        mMapMenuIcons.clear();
        // Both lists are cleared together with the new result, so their indices start again at 0
        // and stay aligned with the rows.
        mMapType.clear();
        for (int i = 0; i < AppSettingStore.SUPPORT_MAPS_LIST.length; i++) {
            //地图包名
            String mapPackage = AppSettingStore.SUPPORT_MAPS_LIST[i];
            //获得应用信息
            ApplicationInfo appInfo = null;
            try {
                // A package that is not installed raises NameNotFoundException, and the catch
                // below skips it.
                appInfo = pm.getApplicationInfo(mapPackage, 0);
                // 不存在需要开启的地图
                if (appInfo == null) {
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }

            //获得该应用图标
            Drawable iconDrawable = appInfo.loadIcon(pm);
            // Skipping icon-less apps means every row has a drawable for MapListCell to show.
            if (iconDrawable == null) {
                continue;
            }

            //判断类型
            MAP_APP_TYPE type = MAP_APP_TYPE.MAP_APP_TYPE_CN;
            // The comparison ignores case, so the two names match in any capitalisation.
            if (mapPackage.equalsIgnoreCase("com.google.android.apps.maps") ||
                    mapPackage.equalsIgnoreCase("brut.googlemaps")) {
                type = MAP_APP_TYPE.MAP_APP_TYPE_GOOGLE;
            }

            //获得包信息
            PackageInfo info = null;
            try {
                // A failure here is only logged, and the loop goes on building the row.
                info = pm.getPackageInfo(mapPackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                AppUtil.print(e);
            }

            //获取版本号和版本名字
            String name = "";
            int versionCode = 0;
            if(appInfo!=null)
            {
                name = info.versionName;
                versionCode = info.versionCode;
                // A version code below 1 is rebuilt from the digits of versionName; for example
                // "4.1.2" drops its dots and becomes 412.
                if(versionCode<1){
                    try{
                        versionCode = Integer.valueOf(StrUtil.replacePattern(name, "[^\\d]", ""));
                    } catch (NumberFormatException nfe){
                        AppUtil.print(nfe);
                    }
                }
            }

            DataItemDetail didDetail = new DataItemDetail();
            // The index is taken before the drawable is added at the end of the loop, so it equals
            // that drawable's position; the first app found gets 0.
            didDetail.setIntValue("icon", mMapMenuIcons.size());
            didDetail.setStringValue("packageName", mapPackage);
            didDetail.setIntValue("versionCode", versionCode);
            didDetail.setStringValue("versionName", name);
            //获取该应用程序的名称
            didDetail.setStringValue("appname", appInfo.loadLabel(pm).toString());
            // Icon, type and row are appended in the same step, which keeps the three lists
            // aligned for the dialog and for getMapIntent.
            mMapMenuIcons.add(iconDrawable);
            mMapType.add(type);
            dir.addItem(didDetail);
        }
        return dir;
    }

    // 判断是否支持版本
    private static boolean isNewBaiduMap(DataItemDetail detail) {
        int versionCode = 0;
        String name = detail.getString("versionName");
        // Reads the digits of versionName, not the stored versionCode: "10.2.0" gives 1020, which
        // passes 412, while "4.1.1" gives 411, which fails.
        versionCode = Integer.valueOf(StrUtil.replacePattern(name, "[^\\d]", ""));
        return versionCode >= BAIDU_VERSION;
    }

    // 选择地图进行定位(选择地图菜单中的某项 (用于点击事件))
    private static Intent getMapIntent(DataItemResult result,
                                       MapAddressParam mapParam, int which) {
        // which must be a valid row index of result, and the same index is used on mMapType below.
        DataItemDetail detail = result.getItem(which);
        // An older BAIDU_PACKAGE version fails the version test, matches none of the other names,
        // and reaches the generic geo branch at the end.
        String packageName = detail.getString("packageName");
        // 百度地图版本4.1.2起支持Intent
        if (packageName.equalsIgnoreCase(BAIDU_PACKAGE)
                && isNewBaiduMap(detail)) {
            return getNewBaiduMapIntent(mapParam);

        } else if (packageName.equalsIgnoreCase(AUTONAVI_PACKAGE)) {
            // 高德使用GCJ坐标 所以百度坐标转化为高德坐标
            double lon = mapParam.mLongitude, lat = mapParam.mLatitude;
            // The converter writes its result into mapParam, because the intent builders read the
            // fields directly; lon and lat hold the input values.
            BD_to_GCJ(mapParam, lon, lat);
            Intent intent = getAutoNaviMapIntent(mapParam);
            // Restoring the input coordinates keeps mapParam unchanged for the caller and for a
            // later choice in the same dialog.
            mapParam.mLongitude = lon;
            mapParam.mLatitude = lat;
            return intent;
        } else if (packageName.equalsIgnoreCase(TENCENT_PACKAGE)) {
            //腾讯地图使用GCJ坐标 所以百度坐标转化为腾讯坐标
            double lon = mapParam.mLongitude, lat = mapParam.mLatitude;
            // Same convert, build and restore order as the AUTONAVI_PACKAGE branch.
            BD_to_GCJ(mapParam, lon, lat);
            Intent intent = getTencentMapIntent(mapParam);
            mapParam.mLongitude = lon;
            mapParam.mLatitude = lat;
            return intent;
        } else if (packageName.equalsIgnoreCase(SOUGOU_PACKAGE)) {
            //搜狗地图使用GCJ坐标 所以百度坐标转化为搜狗坐标
            double lon = mapParam.mLongitude, lat = mapParam.mLatitude;
            // Same convert, build and restore order, here for SOUGOU_PACKAGE.
            BD_to_GCJ(mapParam, lon, lat);
            Intent intent = getSouGouMapIntent(mapParam);
            mapParam.mLongitude = lon;
            mapParam.mLatitude = lat;
            return intent;
        } else {
            // CN地图单独处理
            if (mMapType.get(which) == MAP_APP_TYPE.MAP_APP_TYPE_CN) {
                // The stored type is read by the same position as the row, relying on
                // findAllMapTypes keeping both lists in step.
                return getMapIntentForTypeCN(result, mapParam, which);
            }
            // Google地图单独处理
            else {
                return getMapIntentForTypeGoogle(result, mapParam, which);
            }
        }
    }

    /**
     * 为Google地图设置URI
     */
    private static Intent getMapIntentForTypeGoogle(DataItemResult result,
                                                    MapAddressParam mapParam, int which) {
        // 调用谷歌地图
        Intent intent = null;
        // "###.######" prints at most six decimals and no trailing zeros; 121.47371234 becomes
        // "121.473712" and 31.2 stays "31.2".
        DecimalFormat df = new DecimalFormat("###.######");
        // The agency is URL-encoded inside the parentheses label, and the address is URL-encoded
        // too.
        StringBuffer sb = new StringBuffer("geo:")
                .append(df.format(mapParam.mLatitude)).append(',').append(df.format(mapParam.mLongitude))
                .append("?q=").append(UrlEncode.encode(mapParam.getAddress())).append("(").append(UrlEncode.encode(mapParam.getAgency())).append(")");
        // The URI has the form geo:lat,lng?q=address(agency); for example 31.2304 and 121.4737
        // give "geo:31.2304,121.4737?q=" followed by the encoded texts.
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(sb.toString());
            intent.setData(uri);
            // Setting the package limits the view intent to the app the user picked, so no other
            // geo handler is offered.
            intent.setPackage(result.getItem(which).getString("packageName"));
        } catch (Throwable t) {
            AppUtil.print(t);
            return null;
        }
        return intent;
    }

    /**
     * 为CN地图设置URI
     */
    private static Intent getMapIntentForTypeCN(DataItemResult result,
                                                MapAddressParam mapParam, int which) {
        Intent intent = null;
        DecimalFormat df = new DecimalFormat("###.######");
        // Unlike the GOOGLE form, the agency is appended unencoded after a third comma, and the
        // zoom is fixed at 15; for example "geo:31.2304,121.4737,Name?z=15".
        StringBuffer sb = new StringBuffer("geo:")
                .append(df.format(mapParam.mLatitude)).append(',')
                .append(df.format(mapParam.mLongitude))
                .append(',').append(mapParam.getAgency())
                .append("?z=").append(15); // 放大级别
        try {
            Uri uri = Uri.parse(sb.toString());
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(result.getItem(which).getString("packageName"));
        } catch (Throwable t) {
            AppUtil.print(t);
            return null;
        }
        return intent;
    }

    // 获取新版百度地图的intent
    private static Intent getNewBaiduMapIntent(MapAddressParam mapParam) {
        DecimalFormat df = new DecimalFormat("###.######");
        // Intent.parseUri reads the "#Intent;...;end" part, giving an intent with scheme bdapp and
        // its package set. Title and content are appended without encoding, and referer is the app
        // name, "|" and the package name.
        StringBuffer sb = new StringBuffer("intent://map/marker?location=")
                .append(df.format(mapParam.mLatitude)).append(',').append(df.format(mapParam.mLongitude))
                .append("&title=" + mapParam.getAgency()).append("&content=" + mapParam.getAddress())
                .append("&referer=" + AppMain.getApp().getString(R.string.app_name)).append("|" + AppMain.getApp().getPackageName())
                .append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
        try {
            Intent intent = Intent.parseUri(sb.toString(), 0);
            return new Intent(intent);
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return null;
    }

    // 获取百度网页地图的intent
    private static Intent getWebBaiduMapIntent(MapAddressParam mapParam) {
        DecimalFormat df = new DecimalFormat("###.######");
        // A plain http URI with no "#Intent" part makes parseUri return an ACTION_VIEW intent for
        // that address, so a browser can open it. The coordinates are used as given, with no
        // conversion.
        StringBuffer sb = new StringBuffer("http://api.map.baidu.com/marker?location=")
                .append(df.format(mapParam.mLatitude)).append(',').append(df.format(mapParam.mLongitude))
                .append("&title=" + mapParam.getAgency()).append("&content=" + mapParam.getAddress())
                .append("&output=html").append("&src=" + AppMain.getApp().getString(R.string.app_name))
                .append("|" + AppMain.getApp().getPackageName());

        try {
            Intent intent = Intent.parseUri(sb.toString(), 0);
            return new Intent(intent);
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return null;
    }

    // 获取高德地图的intent
    private static Intent getAutoNaviMapIntent(MapAddressParam mapParam) {
        // 高德地图
        DecimalFormat df = new DecimalFormat("###.######");
        // getMapIntent calls this while mapParam holds converted coordinates, and restores the
        // input values after it returns.
        StringBuffer sb = new StringBuffer(
                "intent://viewMap?sourceApplication=")
                .append(AppMain.getApp().getString(R.string.app_name))
                .append("&poiname=" + mapParam.getAgency())
                .append("&lat=" + df.format(mapParam.mLatitude))
                .append("&lon=" + df.format(mapParam.mLongitude))
                .append("&dev=0")
                .append("#Intent;scheme=androidamap;package=com.autonavi.minimap;end");
        try {
            Intent intent = Intent.parseUri(sb.toString(), 0);
            return new Intent(intent);
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return null;
    }

    // 获取腾讯地图的intent
    private static Intent getTencentMapIntent(MapAddressParam mapParam) {
        // 腾讯地图
        DecimalFormat df = new DecimalFormat("###.######");
        // Builds marker=coord:lat,lng followed by ";title:" agency and ";addr:" address, then the
        // fragment that sets the qqmap scheme and the package.
        StringBuffer sb = new StringBuffer("intent://map/marker?referer=:")
                .append(AppMain.getApp().getString(R.string.app_name))
                .append("&marker=coord:" + df.format(mapParam.mLatitude))
                .append(","+ df.format(mapParam.mLongitude))
                .append(";title:" + mapParam.getAgency())
                .append(";addr:" + mapParam.getAddress())
                .append("#Intent;scheme=qqmap;package=com.tencent.map;end");
        try {
            Intent intent = Intent.parseUri(sb.toString(), 0);
            return new Intent(intent);
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return null;
    }

    // 获取搜狗地图的intent
    private static Intent getSouGouMapIntent(MapAddressParam mapParam) {
        // 搜狗地图
        DecimalFormat df = new DecimalFormat("###.######");
        // points takes the form address@lat,lng(agency), and center repeats the same lat,lng.
        // scheme=http in the fragment gives an http intent limited to the SOUGOU_PACKAGE app.
        StringBuffer sb = new StringBuffer("intent://map.sogou.com/map_api?points=")
                .append(mapParam.getAddress())
                .append("@" + df.format(mapParam.mLatitude))
                .append(","+ df.format(mapParam.mLongitude))
                .append("("+ mapParam.getAgency()+")")
                .append("&type=2")
                .append("&center=" + df.format(mapParam.mLatitude))
                .append(","+ df.format(mapParam.mLongitude))
                .append("#Intent;scheme=http;package=com.sogou.map.android.maps;end");
        try {
            Intent intent = Intent.parseUri(sb.toString(), 0);
            return new Intent(intent);
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return null;
    }

    // 百度坐标转高德坐标
    private static void BD_to_GCJ(MapAddressParam mapParam, double bd_lon, double bd_lat) {
        // Takes longitude first. It shifts the point by fixed offsets, turns it into a radius z
        // and an angle theta, nudges both with small sine and cosine terms scaled by PI, then
        // turns it back into x and y. For (116.404, 39.915) the shifted point is (116.3975,
        // 39.909), and the two nudges move it by well under 0.001.
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        // Nothing is returned. The result overwrites mapParam's coordinates, longitude first.
        mapParam.mLongitude = z * Math.cos(theta);
        mapParam.mLatitude = z * Math.sin(theta);
    }

    /**
     * Draws one row of the map chooser. The icon comes from the static mMapMenuIcons by the row's
     * "icon" index, so it is valid only while that list matches the dialog's data.
     */
    public static class MapListCell extends DataListCell {

        private ImageView mIcon = null;
        private ImageView mLine = null;
        private LinearLayout mLayout = null;
        private TextView mTitle = null;

        @Override
        public void bindData() {
            // Only the last row hides its divider and takes the other background selector.
            if (mAdapter.getListData().getDataCount() - 1 == mPosition) {
                mLine.setVisibility(View.GONE);
                mLayout.setBackgroundResource(R.drawable.color_selector_transparent_grey_d4d4d4_item_down);
            } else {
                mLine.setVisibility(View.VISIBLE);
                mLayout.setBackgroundResource(R.drawable.listview_color_selector);
            }
            // "icon" holds an index into mMapMenuIcons, not a resource id.
            mIcon.setBackground(mMapMenuIcons.get(mDetail.getInt("icon")));
            mTitle.setText(mDetail.getString("appname"));
        }

        @Override
        public void bindView() {
            // bindData uses these fields, so this lookup must run first; the layout from
            // getCellViewLayoutID has to contain all four ids with these view types.
            mIcon = (ImageView) findViewById(R.id.shareimg);
            mLine = (ImageView) findViewById(R.id.iv_operation_select_item);
            mLayout = (LinearLayout) findViewById(R.id.layout);
            mTitle = (TextView) findViewById(R.id.sharetype);
        }

        @Override
        public int getCellViewLayoutID() {
            return R.layout.ui_content_share_item;
        }
    }

    /**
     * 传入参数类：地图
     */
    public static class MapAddressParam implements Parcelable {
        // 具体地址
        public String mAddress = "";
        // 机构
        public String mAgency = "";
        // 纬度
        public double mLatitude = 0;
        // 经度
        public double mLongitude = 0;

        /**
         * The defaults give an empty address and agency and 0 coordinates, which showMap treats as
         * no location.
         */
        public MapAddressParam() {
        }

        /**
         * Reads address, agency, latitude, longitude in the order writeToParcel writes them;
         * changing one order without the other mixes up the fields.
         */
        protected MapAddressParam(Parcel in) {
            this.mAddress = in.readString();
            this.mAgency = in.readString();
            this.mLatitude = in.readDouble();
            this.mLongitude = in.readDouble();
        }

        public String getAddress() {
            return mAddress;
        }

        /**
         * A null address makes showMap show the no-address tip; an empty one does not.
         */
        public void setAddress(String address) {
            this.mAddress = address;
        }

        public String getAgency() {
            return mAgency;
        }

        public void setAgency(String agency) {
            this.mAgency = agency;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public void setLatitude(double latitude) {
            // Coordinates are taken as the type BD_to_GCJ converts from. getMapIntent rewrites
            // them for a moment and then puts them back.
            this.mLatitude = latitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setLongitude(double longitude) {
            this.mLongitude = longitude;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mAddress);
            dest.writeString(this.mAgency);
            dest.writeDouble(this.mLatitude);
            dest.writeDouble(this.mLongitude);
        }

        @Override
        public int describeContents() {
            // 0 reports that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Parcelable needs this static CREATOR to rebuild instances; createFromParcel uses the
         * Parcel constructor, and newArray makes arrays of the given size.
         */
        public static final Creator<MapAddressParam> CREATOR = new Creator<MapAddressParam>() {
            @Override
            public MapAddressParam createFromParcel(Parcel source) {
                return new MapAddressParam(source);
            }

            @Override
            public MapAddressParam[] newArray(int size) {
                return new MapAddressParam[size];
            }
        };
    }
}
