/*
 * Builds the help-page steps by pairing the string arrays help_step_titles and help_step_texts
 * index by index, giving each step the help_step icon.
 */
package com.com.wechat.special.lib;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.R;

/**
 * 帮助页的步骤：标题和说明来自 res/values 的 help_step_titles / help_step_texts
 */
public class GalleryData {
    public static List<NavigationItem> getSteps() {
        // Uses the context held by AppContext, so this can run without an Activity.
        Context context = AppContext.getInstance().getContext();
        String[] titles = context.getResources().getStringArray(R.array.help_step_titles);
        String[] texts = context.getResources().getStringArray(R.array.help_step_texts);
        List<NavigationItem> steps = new ArrayList<NavigationItem>();
        // The loop follows titles only, so texts needs at least as many entries or texts[i] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            NavigationItem step = new NavigationItem();
            step.setSubtitle(titles[i]);
            step.setIcon(context.getDrawable(R.drawable.help_step));
            step.setExtra(texts[i]);
            steps.add(step);
        }
        return steps;
    }
}
