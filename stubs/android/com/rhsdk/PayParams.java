package com.rhsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the RH SDK's pay parameters; toString lists what was set, for RhPlatform's log.
 */
public class PayParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void setAmount(double v) { values.put("amount", v); }
    public void setPrice(float v) { values.put("price", v); }
    public void setCount(int v) { values.put("count", v); }
    public void setCoinNum(int v) { values.put("coinNum", v); }
    public void setProductId(String v) { values.put("productId", v); }
    public void setProductName(String v) { values.put("productName", v); }
    public void setProductDesc(String v) { values.put("productDesc", v); }
    public void setRoleId(String v) { values.put("roleId", v); }
    public void setRoleLevel(int v) { values.put("roleLevel", v); }
    public void setRoleName(String v) { values.put("roleName", v); }
    public void setServerId(String v) { values.put("serverId", v); }
    public void setServerName(String v) { values.put("serverName", v); }
    public void setVip(String v) { values.put("vip", v); }
    public void setCpOrderId(String v) { values.put("cpOrderId", v); }

    @Override
    public String toString() {
        return "PayParams" + values;
    }
}
