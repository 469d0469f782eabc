// Stand-in for PermissionsDispatcher's GrantableRequest: a pending call run once it is granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
