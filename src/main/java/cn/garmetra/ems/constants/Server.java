/*
 * with joins SERVER_URL and a path by plain concatenation; the base already ends in a slash, so
 * paths should not start with one.
 */
package cn.garmetra.ems.constants;

public class Server {
    public final static String SERVER_URL = "https://www.api-host.example/";
    public static String with(String head){
        return SERVER_URL + head;
    }
}
