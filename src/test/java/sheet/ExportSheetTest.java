package sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ZALVATO.PictureVideoSlideshowMusic.R;

import java.util.ArrayList;
import java.util.List;

import model.ExportSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import viewmodel.DownloadViewModel;

/**
 * The export sheet posts the chosen format, size and options to the activity's DownloadViewModel
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportSheetTest {
    @Test
    public void postsTheChoice() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ExportSettings> posted = new ArrayList<>();
        new ViewModelProvider(activity).get(DownloadViewModel.class).getSettings()
                .observe(activity, new Observer<ExportSettings>() {
                    @Override
                    public void onChanged(ExportSettings settings) {
                        posted.add(settings);
                    }
                });
        ModalBottomSheetFragment sheet = new ModalBottomSheetFragment();
        sheet.init(activity);
        sheet.show(activity.getSupportFragmentManager(), "ModalBottomSheetChild");
        sheet.setImageSize(720, 1280);
        ShadowLooper.idleMainLooper();
        assertTrue(sheet.isVisible());

        ((RadioButton) sheet.getDialog().findViewById(R.id.format_gif)).setChecked(true);
        ((RadioButton) sheet.getDialog().findViewById(R.id.size_half)).setChecked(true);
        sheet.getDialog().findViewById(R.id.export_transparent).performClick();
        sheet.getDialog().findViewById(R.id.export_download).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(2, posted.size());
        ExportSettings settings = posted.get(0);
        assertEquals("download", settings.getAction());
        assertEquals("gif", settings.getFormat());
        assertEquals(720, settings.getWidth());
        assertEquals(360, settings.getGifWidth());
        assertEquals(640, settings.getGifHeight());
        assertTrue(settings.isGifTransparent());
        assertNull(posted.get(1));
        assertTrue(!sheet.isAdded());
    }
}
