package cn.zalnevio.watermark;

/**
 * 应用构建配置常量。
 */
public final class AppConfig {

  /** 当前应用包名。 */
  public static final String PACKAGE_NAME = "cn.zalnevio.watermark";

  /** 当前构建的构建类型。 */
  public static final String BUILD_TYPE = "release";

  /** 当前构建使用的渠道。 */
  public static final String FLAVOR = "samsung";

  /** 当前版本号。 */
  public static final int VERSION_CODE = 350;

  /** 当前版本名称。 */
  public static final String VERSION_NAME = "3.5.0";

  /** 当前构建是否为调试模式构建。 */
  public static final boolean DEBUG = false;


}
