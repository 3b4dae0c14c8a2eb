/*
 * Walks the launched home screen's content view recursively and prints each shown view that has an
 * id or text, indenting the children of every printed view by two more spaces.
 */
package com.ZALVATO.PictureVideoSlideshowMusic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not one of the tests: `mvn -q test -Dtest=ShowStartScreen` starts the app under Robolectric from
 * the manifest's launcher activity and prints what its first screen shows (each shown view with an
 * id or a text).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowStartScreen {
    @Test
    public void show() throws Exception {
        Activity activity = StartTest.launch();
        System.out.println("Started " + activity.getClass().getName() + " (" + activity.getTitle() + ")");
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // isShown is false when the view or any ancestor is not visible, so a hidden view ends the
        // walk for its whole subtree.
        if (!view.isShown()) {
            return;
        }
        String line = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof RecyclerView) {
            line += " (" + ((RecyclerView) view).getAdapter().getItemCount() + " items)";
        }
        // A view with neither id nor text is not printed, and its children keep the current
        // indent.
        if (!line.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + line);
            indent += "  ";
        }
        // RecyclerView children are not walked; its item count is printed instead.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
