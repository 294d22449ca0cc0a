/*
 * Four string key constants: dev_address, issecondin, user_id and user_name.
 */
package cn.garmetra.ems.model;

public interface PreferenceConfig {
    String DEV_ADDRESS="dev_address";
    String ISSECONDIN="issecondin";
    String USER_ID="user_id";
    String USER_NAME="user_name";
}
