/*
 * Tests the announcement editor CircleNoticeActivity for a newly created group. A saved notice
 * closes the editor, and it reaches the local group profile once the group's home page reads the
 * profile again; the test polls GroupDaoImpl until it appears. Saving a notice that has been
 * cleared is refused, and the editor stays open.
 */
package com.teldetor.businesscard.group.ui;

import android.content.Intent;
import android.widget.EditText;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import testing.AppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G12: edit the group announcement.
 */
public class CircleNoticeActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void creatorSavesTheNoticeAndTheGroupShowsIt() throws Exception {
        final String id = mSteps.createGroup("公告测试社群");

        CircleNoticeActivity notice = mSteps.open(CircleNoticeActivity.class,
                new Intent().putExtra("extra_id", id).putExtra("extra_string", ""));
        ((EditText) notice.findViewById(R.id.gonggao)).setText("本周六下午两点线下交流");
        tap(notice.findViewById(R.id.save));
        assertTrue(notice.isFinishing());

        // the group's home page reads the profile again and stores the new notice
        mSteps.openHome(id);
        // The profile can be missing until the home page stores it, so a null result keeps the
        // poll going rather than failing.
        await(() -> {
            GroupProfileBean profile = new GroupDaoImpl().findGroupById(id);
            return profile != null && "本周六下午两点线下交流".equals(profile.notice);
        });
    }

    @Test
    public void aClearedNoticeIsNotSaved() throws Exception {
        final String id = mSteps.createGroup("公告清空社群");

        CircleNoticeActivity notice = mSteps.open(CircleNoticeActivity.class,
                new Intent().putExtra("extra_id", id).putExtra("extra_string", "本周六下午两点线下交流"));
        // The clear control empties the notice that the editor was given, so the save is refused
        // and isFinishing() stays false.
        tap(notice.findViewById(R.id.clear));
        tap(notice.findViewById(R.id.save));
        assertFalse(notice.isFinishing());
    }
}
