/*
 * Declares an empty public class in the bean package, with no fields or methods.
 */
package cn.zalnevio.watermark.net.bean;

public class NetBeanMarker {
}
