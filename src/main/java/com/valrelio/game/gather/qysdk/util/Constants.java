/*
 * Every URL is built once from SERVER when the class loads. qy.server must therefore be set before
 * anything touches Constants, and changing the property later has no effect.
 */
package com.valrelio.game.gather.qysdk.util;

/**
 * 骐源服务器地址与悦游渠道的参数。服务器地址取系统属性 qy.server，默认是本机的服务器替身
 * (stubs/server/qyserver/QyServer.java)；私钥是为本项目生成的 PKCS#8 RSA 密钥，公钥在服务器替身中。
 */
public class Constants {
    /**
     * With the property unset the default local address is used; AppTestBase starts QyServer on
     * its port.
     */
    public static final String SERVER = System.getProperty("qy.server", "http://127.0.0.1:18765");

    public static final String URL_USERINFO = SERVER + "/user/info";
    public static final String URL_ORDER_CREATE = SERVER + "/order/create";
    public static final String URL_ORDER_STATUS = SERVER + "/order/status";

    public static final String YUEYOU_QENG_APPID = "1001";
    /**
     * Passed together with the app id when requests are signed, as PayTest does for
     * getOrderStatus.
     */
    public static final String YUEYOU_QENG_PRIVATE_KEY = "MIICdAIBADANBgkqhkiG9w0BAQEFAASCAl4wggJaAgSYIrRDQHMn9Qe52GZi8/XFkPCjuRwB/b6/T74itW3mQX8SmhU2rjg9jLeqio6VHpZeGfvU2IU+Vz/CAhzFM7pQB1q8qOBweoqrv/WS4SFZC0pkACC/KWA3wO61NQLGiqABc6HEWuZ4eL+N7/fmynmc+8UXg2gkRNhvCSIVJogGdsbbXZfnSzQZEBIEhIYvJ5bEnaFNKf1tTYbYbTVegeQtCEAWtBniWVlwJMraYrNec9UhTUWHPdFLXQZiES1eTuuHkLDoZ37We6KKPhvfpoZFo2jDb46Q/R6i7P4EAF5+nQh2gAPal1tq5Mv/I3ElzShrR1Ha002avlvG9l9mWuaZjESOJvNXA01FLjEWgSROXVKGSgdg+IE5KnCW+7rs5573OOCzWnP0oQ0ZogTCN9m8VU6f1MTZoTVqAXRMMq9ENuC7ZWGX81SXyzQbHw6W29IHFZVq7l9BQghsuS0PqRyv2BcI3YPihzyJIixgtbgD3syMIeW+X0vZBEKR3ijqPVMVUUgFg4pfRFw2JiJzlnJUOqNyMk9yJY6OwkmdfnhQMDRMdAtnA7JfYdpUr7W1YSWN+mQL4BWmUbZhZ613k5JvEvD02CQCdWBvBoj0wva5JUsH5dAARVtSxGIkffL+b6b8Alb3rS9FVS+BnEIINf0d9uY0yURofysMB/S2ClmQriKjZDojrLrS+g73/8n6LvfQxgQ34ioAHD659H9fGswHXmqsjyMOWQY/eHOJy7dLFUGsbI8Vi2q+K2l6ZG7gsrt1ACXN6rL+bEDQimgHMaU0EJ1VSAceuLL=";
}
