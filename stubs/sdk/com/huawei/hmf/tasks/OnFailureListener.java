/* Stand-in for Huawei's task library: a task's failure listener. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
