package com.rhsdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the RH SDK's role data; toString lists what was set, for RhPlatform's log.
 */
public class RoleInfo {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setMoneyNum(int v) { values.put("moneyNum", v); }
    public void setRoleID(String v) { values.put("roleID", v); }
    public void setRoleName(String v) { values.put("roleName", v); }
    public void setRoleLevel(String v) { values.put("roleLevel", v); }
    public void setVip(String v) { values.put("vip", v); }
    public void setRoleGender(int v) { values.put("roleGender", v); }
    public void setServerID(int v) { values.put("serverID", v); }
    public void setServerName(String v) { values.put("serverName", v); }
    public void setProfessionID(String v) { values.put("professionID", v); }
    public void setProfessionName(String v) { values.put("professionName", v); }
    public void setPower(String v) { values.put("power", v); }
    public void setPartyID(String v) { values.put("partyID", v); }
    public void setPartyName(String v) { values.put("partyName", v); }
    public void setPartyRoleId(String v) { values.put("partyRoleId", v); }
    public void setPartyRoleName(String v) { values.put("partyRoleName", v); }
    public void setPartyMasterID(String v) { values.put("partyMasterID", v); }
    public void setPartyMasterName(String v) { values.put("partyMasterName", v); }
    public void setFriendList(String v) { values.put("friendList", v); }
    public void setRoleCreateTime(long v) { values.put("roleCreateTime", v); }
    public void setRoleLevelUpTime(long v) { values.put("roleLevelUpTime", v); }

    @Override
    public String toString() {
        return "RoleInfo" + values;
    }
}
