/*
 * Gives EventBus a prebuilt table of which classes subscribe to which events, so handler methods
 * can be looked up in this map instead of found by scanning each class. A static block fills one
 * shared map once, when the class loads, with four subscriber classes. Each entry lists handler
 * methods named onMessage, each tied to one event type and delivered on the Android main thread.
 * getSubscriberInfo answers lookups by exact class object.
 */
package com.belretor.android;

import com.belretor.android.common.rxbus.event.ChangeOpenStatusEvent;
import com.belretor.android.common.rxbus.event.ChangeResumeStituationEvent;
import com.belretor.android.common.rxbus.event.HomePageFragmentChangeEvent;
import com.belretor.android.common.rxbus.event.JobViewedChangeEvent;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeChangeEvent;
import com.belretor.android.common.rxbus.event.ResumeExperienceChangeEvent;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.home.view.HomePageFragment;
import com.belretor.android.pages.jobviewed.JobViewedActivity;
import com.belretor.android.pages.resume.activity.ResumeExperienceListActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a subclass that is not listed here gets no hit from
     * this map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus also check this class's superclasses. The four onMessage
        // entries are overloads told apart only by their event parameter type, and each one is
        // matched by name and parameter type.
        putIndex(new SimpleSubscriberInfo(AppHomeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessage", MyInfoChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessage", ResumeChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessage", ChangeResumeStituationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMessage", ChangeOpenStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(JobViewedActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessage", JobViewedChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(ResumeExperienceListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessage", ResumeExperienceChangeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(HomePageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessage", HomePageFragmentChangeEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second entry for the same class would replace the first one, because HashMap.put
     * overwrites the existing value.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
