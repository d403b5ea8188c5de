// Stand-in for Firebase instance id, which can't be had here.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
