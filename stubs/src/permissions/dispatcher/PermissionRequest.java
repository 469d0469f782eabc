// Stand-in for PermissionsDispatcher's PermissionRequest: a request that can go on or be dropped.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
