/*
 * Binds one job record into a reused list row: the title with badge drawables, salary, company,
 * area, an optional distance, either the normal apply control or the interview button, and the
 * welfare tags. showJobCell drives everything. It reads the saved address coordinate once and
 * hands it both to setJobName, whose nearby badge uses isDisplayNearbyLabel, and to
 * LatLngDistanceUtil for the distance text, so both measure from the same origin. Viewed state
 * comes from a cache bin keyed by account ID, and applied state merges the record flag with
 * JobOperationTask. Because rows are reused, each branch sets visibility and widths explicitly
 * instead of relying on what the row showed before.
 */
package com.belretor.android.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.cysanix.android.view.apply.ApplyLayout;
import com.belretor.android.R;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.NearjobAddressDialog;
import com.belretor.android.view.flowlayout.SingleLineFlowLayout;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.statistics.StatisticsClickEvent;

public class JobCellPresentUtil {


    /**
     * Default variant: viewed-state dimming on, no interview statistics, no distance, and no
     * famous, new or nearby top badges.
     */
    public static void showJobCell(BaseViewHolder holder, DataItemDetail job, Activity context, String code) {
        showJobCell(holder, job, context, code, true, false, false, false, false, false);
    }

    /**
     * Looks up key "item." + id in a bin named per account, so viewed history is kept apart per
     * account. A null or empty id returns false before the cache is touched.
     */
    public static boolean hasViewedJobCache(String id){//cache_job_viewed
        return !TextUtils.isEmpty(id)
                && AppCoreInfo.getCacheDB().hasBinItem("CACHE_JOB_VIEWED-" + UserCoreInfo.getAccountid(), "item." + id);
    }

    /**
     * Badges follow a priority. An interview job gets only the rapid badge at the end. Otherwise
     * istop adds the hot badge at the end, and with isOpenDisplayNew the top slot shows famous
     * first, else new (only when isOpenDisplaySplitNew), else nearby (only when
     * isOpenDisplayNearby and within 5 km). Example: a famous, new, top job with all flags on gets
     * famous on top and hot at the end.
     */
    public static void setJobName(TextView jobname, DataItemDetail job, Activity context, String latlon, boolean isOpenDisplayNew, boolean isOpenDisplaySplitNew, boolean isOpenDisplayNearby) {
        String jobNameTxt = job.getString("jobname");
        jobname.setText(jobNameTxt);
        boolean isMingqi = job.getBoolean("ismingqi");
        Drawable top = null;
        Drawable bottom = null;
        Drawable end = null;
        boolean isDisplayFlash = job.getBoolean("interview");
        if (isDisplayFlash) {
            end = context.getResources().getDrawable(R.drawable.common_home_label_rapid);
        } else {
            boolean isTop = job.getBoolean("istop");
            if (isTop) {
                end = context.getResources().getDrawable(R.drawable.common_home_warn_bg_hot);
            }
            if (isOpenDisplayNew) {
                if (isMingqi) {
                    top = context.getResources().getDrawable(R.drawable.common_home_label_famous);
                } else if (isOpenDisplaySplitNew) {
                    boolean isNew = job.getBoolean("isnew");
                    if (isNew) {
                        top = context.getResources().getDrawable(R.drawable.common_home_label_new);
                    } else {
                        if (isOpenDisplayNearby) {
                            String lat = job.getString("lat");
                            String lon = job.getString("lon");
                            if (isDisplayNearbyLabel(lat, lon, latlon)) {
                                top = context.getResources().getDrawable(R.drawable.common_home_label_nearby);
                            }
                        }
                    }
                }
            }
        }
        // Null slots are passed on purpose, clearing any badges a reused row still carries from
        // its previous job.
        jobname.setCompoundDrawablesWithIntrinsicBounds(top, bottom, end, null);
    }

    /**
     * The origin is the saved address when it contains a comma, otherwise the last location fix. A
     * missing job coordinate or a null last fix returns false, even when a saved address could
     * have served as the origin.
     */
    private static boolean isDisplayNearbyLabel(String lat, String lon, String selectAddresslatlon) {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
            return false;
        }
        if (BaiduLocationManager.getLastLocation() == null) {
            return false;
        }
        LatLng sourceLatLng = null;
        LatLng endLatLng = new LatLng(StrUtil.toDouble(lat), StrUtil.toDouble(lon));
        // The saved string is "lon,lat": "116.40,39.90" gives latitude 39.90 and longitude 116.40.
        if (TextUtils.isEmpty(selectAddresslatlon) || !selectAddresslatlon.contains(",")) {
            sourceLatLng = new LatLng(BaiduLocationManager.getLastLocation().lat, BaiduLocationManager.getLastLocation().lng);
        } else {
            String[] ludata = selectAddresslatlon.split(",");
            sourceLatLng = new LatLng(StrUtil.toDouble(ludata[1]), StrUtil.toDouble(ludata[0]));
        }
        double distance = DistanceUtil.getDistance(sourceLatLng, endLatLng);
        // The threshold is 5 km in meters: 4800 m shows the badge and 5200 m does not. Negative
        // results are excluded.
        if (distance <= 5 * 1000 && distance >= 0) {
            return true;
        }
        return false;
    }


    /**
     * @param holder 列表项的ViewHolder
     * @param job 职位数据
     * @param context 当前Activity
     * @param code 福利字段的键
     * @param isOpenDisplayViewState true-显示已看状态 false-不显示已看状态
     * @param isOpenShanMian true-统计闪面数据
     * @param isNeedCompare false-不用比较距离 true-显示距离
     * @param isOpenDisplayNew false-不显示“最新”标签  true-显示“最新”标签
     * @param isOpenDisplaySplitNew false-不区分“最新”和“最热” true-区分“最新”和“最热”
     * @param isOpenDisplayNearby true-显示“附近”标签
     */

    public static void showJobCell(BaseViewHolder holder, DataItemDetail job, Activity context, String code, boolean isOpenDisplayViewState, boolean isOpenShanMian,
                                   boolean isNeedCompare, boolean isOpenDisplayNew, boolean isOpenDisplaySplitNew, boolean isOpenDisplayNearby) {

        TextView jobname = (TextView) holder.getView(R.id.tv_job_name);
        // Read once so the nearby badge and the distance text use the same origin.
        String latlonStr = NearjobAddressDialog.getCacheAddress(NearjobAddressDialog.NEAR_ADDRESS_LONLAT_KEY);
        setJobName(jobname, job, context, latlonStr, isOpenDisplayNew, isOpenDisplaySplitNew, isOpenDisplayNearby);

        holder.setText(R.id.tv_salary, job.getString("providesalary"));
        holder.setText(R.id.tv_company, job.getString("coname"));
        holder.setText(R.id.tv_location, job.getString("jobarea"));

        // The distance view is shown only when requested, a location fix exists, the job has both
        // coordinates and the formatter returns text. The formatter returns empty for zero or for
        // 10 km and beyond, which also hides the view.
        if (isNeedCompare) {
            String lat = job.getString("lat");
            String lon = job.getString("lon");
            if (BaiduLocationManager.getLastLocation() == null ||
                    TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
                holder.getView(R.id.tv_cell_job_distance).setVisibility(View.GONE);
            } else {
                // Formatted kilometre text such as "3.46km".
                String distance = LatLngDistanceUtil.getCompanyDistance(lat, lon, latlonStr);
                if (TextUtils.isEmpty(distance)) {
                    holder.getView(R.id.tv_cell_job_distance).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_cell_job_distance).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_cell_job_distance, distance);
                }
            }
        } else {
            holder.getView(R.id.tv_cell_job_distance).setVisibility(View.GONE);
        }

        // Interview jobs ignore viewed dimming and restore full alpha. The apply control is
        // widened to 70dp and made INVISIBLE rather than GONE, so it keeps its layout space while
        // tv_flash_apply is shown.
        boolean isDisplayFlash = job.getBoolean("interview");
        if (isDisplayFlash) {
            if (isOpenShanMian) {
                // Fires each time such a cell is bound while statistics are enabled.
                StatisticsClickEvent.setEvent("homepage_shanmianad");
            }
            boolean interviewsignup = job.getBoolean("interviewsignup");
            holder.setAlpha(R.id.tv_job_name, 1.0f);
            holder.setAlpha(R.id.tv_salary, 1.0f);
            holder.setAlpha(R.id.tv_company, 1.0f);
            holder.setAlpha(R.id.tv_location, 1.0f);
            holder.setAlpha(R.id.tv_cell_job_distance, 1.0f);
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_apply).getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(70, context);
            holder.getView(R.id.tv_apply).setLayoutParams(layoutParams);

            holder.getView(R.id.tv_apply).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_flash_apply).setVisibility(View.VISIBLE);
            // Signed-up jobs get the greyed applied style; the others get the active button with
            // white text.
            if (interviewsignup) {//已报名
                holder.setText(R.id.tv_flash_apply, context.getResources().getString(R.string.apply_interviewsignup));
                holder.setBackgroundRes(R.id.tv_flash_apply, R.drawable.shape_applyed);
                holder.setTextColor(R.id.tv_flash_apply, context.getResources().getColor(R.color.black_999999));
            } else {//未报名
                holder.setText(R.id.tv_flash_apply, context.getResources().getString(R.string.apply_interview));
                holder.setBackgroundRes(R.id.tv_flash_apply, R.drawable.common_apply_btn_selector);
                holder.setTextColor(R.id.tv_flash_apply, context.getResources().getColor(R.color.white));
            }
        } else {
            // Normal jobs use a 60dp apply control and hide the interview button.
            ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv_apply).getLayoutParams();
            layoutParams.width = DisplayUtil.dip2px(60, context);
            holder.getView(R.id.tv_apply).setLayoutParams(layoutParams);

            holder.getView(R.id.tv_apply).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_flash_apply).setVisibility(View.INVISIBLE);
            String jobid = job.getString("jobid");

            // Viewed rows dim name, company, area and distance to 0.6, and salary and the apply
            // control to 0.8. Unviewed rows reset all of them to 1.0, undoing dimming left on a
            // reused row. With the flag off, alpha is not touched here.
            if (isOpenDisplayViewState) {
                boolean hasViewedJobCache = hasViewedJobCache(jobid);
                if (hasViewedJobCache) {
                    holder.setAlpha(R.id.tv_job_name, 0.6f);
                    holder.setAlpha(R.id.tv_salary, 0.8f);
                    holder.setAlpha(R.id.tv_company, 0.6f);
                    holder.setAlpha(R.id.tv_location, 0.6f);
                    holder.setAlpha(R.id.tv_cell_job_distance, 0.6f);
                    holder.setAlpha(R.id.tv_apply, 0.8f);
                } else {
                    holder.setAlpha(R.id.tv_job_name, 1.0f);
                    holder.setAlpha(R.id.tv_salary, 1.0f);
                    holder.setAlpha(R.id.tv_company, 1.0f);
                    holder.setAlpha(R.id.tv_location, 1.0f);
                    holder.setAlpha(R.id.tv_cell_job_distance, 1.0f);
                    holder.setAlpha(R.id.tv_apply, 1.0f);
                }
            }

            // The job counts as applied if the record's isapply flag or JobOperationTask's state
            // for this ID says so. The lookup is skipped for an empty ID.
            boolean isApplied = job.getBoolean("isapply");
            if (!TextUtils.isEmpty(jobid)) {
                isApplied |= JobOperationTask.getApplyState(jobid);
            }

            ApplyLayout apply = holder.getView(R.id.tv_apply);
            // The applied state disables the control so it cannot start another apply.
            if (isApplied) {//已投递
                apply.showSuccessView();
                apply.setEnabled(false);
            } else {
                apply.showApplyButton();
                apply.setEnabled(true);
            }
        }

        SingleLineFlowLayout fLLayoutWelfare = (SingleLineFlowLayout) holder.getView(R.id.fl_welfare);
        // The welfare text is read under the caller's key. When it is empty, "welfare" and
        // "jobwelfare" fall back to each other; other keys get no fallback.
        String welfare = job.getString(code);

        if (TextUtils.isEmpty(welfare)) {
            if ("welfare".equals(code)) {
                welfare = job.getString("jobwelfare");
            } else if ("jobwelfare".equals(code)) {
                welfare = job.getString("welfare");
            }
        }

        // An empty key or empty text hides the tag row; otherwise initWelfare fills it and the row
        // is shown.
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(welfare)) {
            SingleLineFlowLayout.initWelfare(context, fLLayoutWelfare, welfare);
            fLLayoutWelfare.setVisibility(View.VISIBLE);
        } else {
            fLLayoutWelfare.setVisibility(View.GONE);
        }
    }

}
