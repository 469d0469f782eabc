/*
 * Shared column-name constants for member profile fields; UserTable implements this interface so
 * its CREATE TABLE statement can use them unqualified.
 */
package tw.com.dalbevik.buy4u.database;

public interface BaseMemberColumns {

    public static final String _MEMBER_NAME = "name";
    public static final String _MEMBER_EMAIL = "email";
    public static final String _MEMBER_MOBILE = "mobile";

    public static final String _MEMBER_LATITUDE = "latitude";
    public static final String _MEMBER_LONGITUDE = "longitude";
    public static final String _MEMBER_AVATAR = "avatar";
}
