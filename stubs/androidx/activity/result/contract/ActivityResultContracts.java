// Stand-in for androidx.activity.result.contract.ActivityResultContracts (activity AAR): RequestPermission
// names the contract "ask for one runtime permission, answer granted or not", which Fragment's
// registerForActivityResult carries out.
package androidx.activity.result.contract;

public final class ActivityResultContracts {
    private ActivityResultContracts() {
    }

    public static final class RequestPermission {
        public RequestPermission() {
        }
    }
}
