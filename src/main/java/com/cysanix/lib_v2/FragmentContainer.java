/*
 * Activity that hosts one BasicFragment named by class in its launch Intent. On first creation it
 * reads the class from the KEY_FRAGMENT extra and instantiates it. It passes the whole extras
 * Bundle as the fragment's arguments and puts the fragment into R.id.fragment; after recreation
 * the fragment manager restores it instead. Key presses are forwarded to the last resumed
 * fragment, and an unhandled back key calls onBackPressed. The empty nested subclasses are
 * separate activity classes that share this behaviour.
 */
package com.cysanix.lib_v2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.cysanix.lib_v1.app.AppActivities;
import com.cysanix.lib_v1.misc.BasicActivity;

public class FragmentContainer extends BasicActivity implements AppActivities.IFragmentPath {

    /**
     * Set only on first creation, so after a restore getFragmentName returns null.
     */
    Class<? extends BasicFragment> mTargetFragment;

    @Override
    public String getFragmentName() {
        return mTargetFragment != null ? mTargetFragment.getSimpleName() : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        // The fragment manager re-adds the saved fragment itself, so creating one here would add a
        // second instance.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();

        if (intent != null) {
            mTargetFragment = (Class<? extends BasicFragment>) intent.getSerializableExtra(BasicFragment.KEY_FRAGMENT);
        }

        if (mTargetFragment != null) {
            Fragment fragment = null;

            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the stack
                // trace is printed and no fragment is shown.
                fragment = mTargetFragment.newInstance();
                if (intent != null)
                    fragment.setArguments(intent.getExtras());
                replaceFragment((BasicFragment) fragment);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

        } else {
            // A launch without the fragment class extra stops here with an exception.
            throw new RuntimeException("FragmentContainer must contains a " +
                    "Class<? extends BasicFragment> in extras.==" +
                    "getIntent() is " + intent);
        }
    }

    @Override
    protected void BasicActivityFinish(int result, Bundle extras) {
        // Declared in this package so that BasicFragment, which is not a BasicActivity subclass,
        // can call this protected method through getFragmentContainer().
        super.BasicActivityFinish(result, extras);
    }

    @Deprecated
    public void addFragment(BasicFragment fragment) {
        addFragment(fragment, R.anim.page_enter_anim, R.anim.page_stay_orig, R.anim.page_stay_orig, R.anim.page_exit_anim);
    }

    @Deprecated
    public void addFragment(BasicFragment fragment, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The class name plus a random fraction gives each transaction a distinct tag. It is used
        // both as the fragment tag and as the back-stack entry name.
        String fragKey = fragment.getClass().getName() + Math.random();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(R.id.fragment, fragment, fragKey);
        // The back-stack entry lets the back key return to the previous fragment; replaceFragment
        // does not add one.
        transaction.addToBackStack(fragKey);
        transaction.commit();
    }

    @Deprecated
    public void replaceFragment(BasicFragment fragment) {
        replaceFragment(fragment, R.anim.page_enter_anim, R.anim.page_stay_orig, R.anim.page_stay_orig, R.anim.page_exit_anim);
    }

    @Deprecated
    public void replaceFragment(BasicFragment fragment, int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        String fragKey = fragment.getClass().getName() + Math.random();
        transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
        transaction.replace(R.id.fragment, fragment, fragKey);
        // Without a back-stack entry, the replaced fragment is removed rather than kept for back
        // navigation.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment handler = null;
        // Keeps the last resumed fragment in the manager's list order; that fragment gets the key
        // first.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isResumed()) handler = fragment;
        }

        if (handler != null) {
            if (handler instanceof BasicFragment) {
                if (!((BasicFragment) handler).onKeyDown(keyCode, event)) {
                    // An unhandled back key goes to onBackPressed, which pops the back stack or
                    // finishes the activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBackPressed();
                        return true;
                    } else {
                        return super.onKeyDown(keyCode, event);
                    }
                } else {
                    return true;
                }
            } else {
                // A resumed fragment that is not a BasicFragment ends key handling with this
                // exception.
                throw new RuntimeException("FragmentContainer only support " +
                        "BasicFragment and it's son classes.");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Fragment handler = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isResumed()) handler = fragment;
        }

        if (handler != null) {
            if (handler instanceof BasicFragment) {
                if (!((BasicFragment) handler).onKeyUp(keyCode, event))
                    return super.onKeyUp(keyCode, event);
                else return true;
            } else {
                throw new RuntimeException("FragmentContainer only support " +
                        "BasicFragment and it's son classes.");
            }
        }

        return super.onKeyUp(keyCode, event);
    }


    public static class ResumeSettingsActivity extends FragmentContainer {

    }

    /**
     * FragmentContainer for register.
     */
    public static class UserRegister extends FragmentContainer {

    }

}
