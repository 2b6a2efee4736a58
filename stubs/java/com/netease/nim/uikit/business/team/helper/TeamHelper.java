// Stand-in for NetEase UIKit TeamHelper: no team nicknames here.
package com.netease.nim.uikit.business.team.helper;

public class TeamHelper {
    public static String getTeamNick(String teamId, String account) {
        return null;
    }
}
