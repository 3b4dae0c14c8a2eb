package utils;

/**
 * Loads the app's data and names the files it writes.
 */
public class DataLoader {
}
