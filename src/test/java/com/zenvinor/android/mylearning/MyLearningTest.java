package com.zenvinor.android.mylearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvinor.android.TestApp;
import com.zenvinor.android.ui.home.HomeActivity;
import com.zenvinor.android.ui.mylearning.contents.SetContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLearningTest {
    @Test
    public void myLearningTabListsTheRootSets() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Leadership Track"));
        List<String> text = Screens.text(Screens.page(home));
        System.out.println(text);
        assertTrue(text.contains("General"));
    }

    @Test
    public void myAssignedTabListsTheAssignedSets() {
        HomeActivity home = Screens.homeOnTab(1);
        try { TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Development Plan")); } finally {
        android.support.v4.view.ViewPager p = home.findViewById(com.zenvinor.android.R.id.pager);
        System.out.println("scroll " + p.getScrollX() + " cur " + p.getCurrentItem());
        for (int i = 0; i < p.getChildCount(); i++) System.out.println(p.getChildAt(i).getLeft() + " " + p.getChildAt(i).getWidth() + " " + Screens.text(p.getChildAt(i)));
        System.out.println(TestApp.visibleText(home)); }
        System.out.println(Screens.text(Screens.page(home)));
    }

    @Test
    public void aSetShowsItsChildSetsAndAssignments() {
        HomeActivity home = Screens.homeOnTab(2);
        TestApp.await("the sets", () -> Screens.text(Screens.page(home)).contains("Leadership Track"));
        Screens.click(Screens.page(home), "Leadership Track");
        SetContentActivity set = TestApp.next(home, SetContentActivity.class);
        TestApp.await("the set", () -> Screens.text(Screens.page(set)).contains("Deep Dive"));
        System.out.println(TestApp.visibleText(set));
    }
}
