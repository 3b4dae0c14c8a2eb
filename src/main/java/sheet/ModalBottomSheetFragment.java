/*
 * Lets the user pick an export format and size in a bottom sheet and hands the result to the
 * activity's shared DownloadViewModel. onCreateView binds the controls and wires the format group
 * to showOptions and the size group to showSize. setImageSize may arrive before or after that,
 * because showSize does nothing until the label exists. On Download, download reads the checked
 * buttons through getFormat and getSize, builds an ExportSettings, closes the sheet and posts the
 * settings.
 */
package sheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ZALVATO.PictureVideoSlideshowMusic.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import model.ExportSettings;
import viewmodel.DownloadViewModel;

/**
 * The export sheet: format, size, JPEG quality, PNG compression, transparency (GIF, SVG) and
 * flattening (standard PDF). "Download" posts the choice with action "download" to the
 * activity's DownloadViewModel and closes the sheet.
 */
public class ModalBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Set by init; when null, download falls back to the activity the fragment is attached to.
     */
    private FragmentActivity activity;
    /**
     * Capture size in pixels; both stay 0 until setImageSize, so getSize yields 0 x 0 before then.
     */
    private int imageWidth;
    private int imageHeight;
    private RadioGroup formats;
    private RadioGroup sizes;
    private SeekBar quality;
    private CheckBox compressed;
    private CheckBox transparent;
    private CheckBox flatten;
    private TextView sizeLabel;

    public void init(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * the size of the capture to export, in pixels; it may come before or after the view.
     */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Before onCreateView, sizeLabel is null and this only stores the size; onCreateView shows
        // it later.
        showSize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_export, container, false);
        formats = view.findViewById(R.id.export_formats);
        sizes = view.findViewById(R.id.export_sizes);
        quality = view.findViewById(R.id.export_quality);
        compressed = view.findViewById(R.id.export_compressed);
        transparent = view.findViewById(R.id.export_transparent);
        flatten = view.findViewById(R.id.export_flatten);
        sizeLabel = view.findViewById(R.id.export_size_label);
        formats.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showOptions();
            }
        });
        sizes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showSize();
            }
        });
        view.findViewById(R.id.export_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        // Run once here because the listeners fire only on later changes, so the initially checked
        // buttons also set the visibility and the label.
        showOptions();
        showSize();
        return view;
    }

    private String getFormat() {
        int id = formats.getCheckedRadioButtonId();
        if (id == R.id.format_gif) {
            return "gif";
        } else if (id == R.id.format_jpg) {
            return "jpg";
        } else if (id == R.id.format_png) {
            return "png";
        } else if (id == R.id.format_pdfstandard) {
            return "pdfstandard";
        } else if (id == R.id.format_pdfprint) {
            return "pdfprint";
        } else if (id == R.id.format_svg) {
            return "svg";
        }
        // Any other checked id, or none at all (-1), gives mp4.
        return "mp4";
    }

    /**
     * the chosen size as even numbers, so that video encoders take it: 50% of 721 x 1281 is 360 x
     * 640.
     */
    private int[] getSize() {
        int id = sizes.getCheckedRadioButtonId();
        // Any id besides the half and three-quarter buttons, including no selection, means full
        // size.
        float scale = id == R.id.size_half ? 0.5F : id == R.id.size_three_quarters ? 0.75F : 1.0F;
        int width = Math.round(imageWidth * scale);
        int height = Math.round(imageHeight * scale);
        // Subtracting the remainder rounds odd values down: 75% of 1001 is 750.75, rounded to 751,
        // then cut to 750.
        return new int[]{width - width % 2, height - height % 2};
    }

    private void showSize() {
        if (sizeLabel != null) {
            int[] size = getSize();
            sizeLabel.setText(size[0] + " x " + size[1]);
        }
    }

    private void showOptions() {
        String format = getFormat();
        quality.setVisibility(format.equals("jpg") ? View.VISIBLE : View.GONE);
        compressed.setVisibility(format.equals("png") ? View.VISIBLE : View.GONE);
        transparent.setVisibility(format.equals("gif") || format.equals("svg") ? View.VISIBLE : View.GONE);
        flatten.setVisibility(format.equals("pdfstandard") ? View.VISIBLE : View.GONE);
        // PDF and SVG exports hide the size choice; the last checked size still feeds getSize, but
        // download stores no per-format size for them.
        sizes.setVisibility(format.startsWith("pdf") || format.equals("svg") ? View.GONE : View.VISIBLE);
    }

    private void download() {
        String format = getFormat();
        int[] size = getSize();
        ExportSettings settings = new ExportSettings("download", format, imageWidth, imageHeight);
        // A per-format size is stored only when the even size differs from the capture: at full
        // size a 1080 x 1920 capture stores nothing, while a 721 x 1281 one stores 720 x 1280 for
        // mp4, gif, jpg or png.
        if (size[0] != imageWidth || size[1] != imageHeight) {
            if (format.equals("mp4")) {
                settings.setMp4Size(size[0], size[1]);
            } else if (format.equals("gif")) {
                settings.setGifSize(size[0], size[1]);
            } else if (format.equals("jpg")) {
                settings.setJpgSize(size[0], size[1]);
            } else if (format.equals("png")) {
                settings.setPngSize(size[0], size[1]);
            }
        }
        // Quality and compression are copied whatever the format; only their visibility depends on
        // it.
        settings.setJpgQuality(quality.getProgress());
        settings.setPngCompressed(compressed.isChecked());
        // One transparency checkbox serves both GIF and SVG, so each flag also requires its own
        // format; a box left ticked while another format is chosen is ignored.
        settings.setGifTransparent(format.equals("gif") && transparent.isChecked());
        settings.setSvgTransparent(format.equals("svg") && transparent.isChecked());
        settings.setFlattenPdf(format.equals("pdfstandard") && flatten.isChecked());
        DownloadViewModel viewModel = new ViewModelProvider(activity != null ? activity : requireActivity())
                .get(DownloadViewModel.class);
        // Dismissed first; the view model belongs to the activity, so the posted value still
        // reaches the activity's observers.
        dismiss();
        // the choice is delivered to the observers now and then cleared, so a screen that observes
        // again later does not export it a second time.
        viewModel.getSettings().setValue(settings);
        viewModel.getSettings().setValue(null);
    }
}
