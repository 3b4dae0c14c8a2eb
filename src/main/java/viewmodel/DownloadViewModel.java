package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import model.ExportSettings;

/**
 * Carries the export sheet's choice to the screen that opened it; both get it from the
 * activity's ViewModelProvider.
 */
public class DownloadViewModel extends ViewModel {
    private final MutableLiveData<ExportSettings> settings = new MutableLiveData<>();
    /**
     * set by the share screen when it closes; nothing reads it yet.
     */
    private Boolean active = Boolean.FALSE;

    public MutableLiveData<ExportSettings> getSettings() {
        return settings;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }
}
