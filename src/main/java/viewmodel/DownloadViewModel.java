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

    public MutableLiveData<ExportSettings> getSettings() {
        return settings;
    }
}
