// Stand-in for NetEase IM SDK Team: a group.
package com.netease.nimlib.sdk.team.model;

public interface Team {
    String getId();

    String getName();

    String getIcon();
}
