/*
 * Declares a public class with no fields, constructors or methods.
 */
package cn.garmetra.ems.bluetooth;

public class DownloadVideoHelper {
}
