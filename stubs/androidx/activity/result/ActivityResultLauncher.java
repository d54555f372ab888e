// Stand-in for androidx.activity.result.ActivityResultLauncher (activity AAR): starts a registered request;
// the registry (FragmentActivity stand-in) hands the result to the registered callback.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);

    public abstract void unregister();
}
