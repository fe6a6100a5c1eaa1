/*
 * Each test inflates one app layout with DataBindingUtil through a shared inflater. It checks the
 * generated binding class's simple name, the root and key child views, and what the binding
 * exposes: variables, transitions and an included binding. setUp gives each test a cloned inflater
 * whose Factory2 turns <fragment> tags into plain FrameLayouts. For every other tag the factory
 * returns null, so those are inflated the usual way.
 */
package com.rallato.pool.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rallato.pool.BR;
import com.rallato.pool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * DataBindingUtil finds the app's layouts through the merged mapper and builds their Impl classes
 * from the processed layouts.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private LayoutInflater inflater;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // cloneInContext keeps the Factory2 off the application's shared inflater; setFactory2 can
        // be called only once per inflater and throws if a factory is already set.
        inflater = LayoutInflater.from(context).cloneInContext(context);
        // main_activity holds the drawer menu as a <fragment>; a bare view stands in for it here.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                // Built with the tag's attributes, so the FrameLayout keeps the id and layout
                // parameters the <fragment> declared.
                return "fragment".equals(name) ? new FrameLayout(ctx, attrs) : null;
            }

            @Override
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                // The overload without a parent forwards here with null, so both entry points
                // treat <fragment> alike.
                return onCreateView(null, name, ctx, attrs);
            }
        });
    }

    @Test
    public void mainActivityInflatesIntoItsImpl() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.main_activity, null, false);
        assertEquals("MainActivityBindingImpl", binding.getClass().getSimpleName());
        assertEquals(R.id.drawer_layout, binding.getRoot().getId());
        assertEquals("MessageView", binding.getRoot().findViewById(R.id.messageView).getClass().getSimpleName());
        // The binding tags its root, so looking it up from the root view returns this same object.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }

    @Test
    public void splashActivityInflatesIntoItsImpl() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.splash_activity, null, false);
        assertEquals("SplashActivityBindingImpl", binding.getClass().getSimpleName());
        assertEquals("BellMotionLayout", binding.getRoot().getClass().getSimpleName());
        assertEquals("CrossfadeImageView", binding.getRoot().findViewById(R.id.logo).getClass().getSimpleName());
        // the scene holds the two transitions the splash animator plays
        androidx.constraintlayout.motion.widget.MotionLayout motion =
                (androidx.constraintlayout.motion.widget.MotionLayout) binding.getRoot();
        // getTransition looks a transition up by id in the layout's scene; both ids must be found
        // there.
        assertEquals(R.id.splash_to_sponsor, motion.getTransition(R.id.splash_to_sponsor).getId());
        assertEquals(R.id.splash_to_sponsor_keep_logo, motion.getTransition(R.id.splash_to_sponsor_keep_logo).getId());
    }

    @Test
    public void manageAlertsRowInflatesIntoItsImpl() {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.manage_alerts_row, null, false);
        assertEquals("ManageAlertsRowBindingImpl", binding.getClass().getSimpleName());
        // the row adapter hands over its item and lifecycle wrapper under these ids
        assertTrue(binding.setVariable(BR.viewModel, null));
        assertTrue(binding.setVariable(BR.lifecycleOwnerWrapper, null));
        binding.executePendingBindings();
        assertEquals("viewModel", DataBindingUtil.convertBrIdToString(BR.viewModel));
    }

    @Test
    public void activityDebugBindsItsIncludedAppBar() {
        // cloneInContext copies the Factory2 too, so only the theme changes for this layout.
        LayoutInflater themed = inflater.cloneInContext(
                new android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_NoActionBar));
        ViewDataBinding binding = DataBindingUtil.inflate(themed, R.layout.activity_debug, null, false);
        assertEquals("ActivityDebugBindingImpl", binding.getClass().getSimpleName());
        View appBar = binding.getRoot().findViewById(R.id.appBar);
        // The <include> with id appBar gets a binding of its own, reachable from its root view.
        assertEquals("LayoutAppBarBindingImpl", DataBindingUtil.getBinding(appBar).getClass().getSimpleName());
    }
}
