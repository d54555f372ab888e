package api;

/**
 * Model of the version check, kept by the presenter under "check_version" and handed to the
 * request's observer and callback.
 */
public class VersionModel {
}
