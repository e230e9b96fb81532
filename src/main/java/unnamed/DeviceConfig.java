/*
 * Holds process-wide device settings in static fields and turns the phone's brand and model into
 * an audio configuration table. init stores the context and merchant id and sets the ready flag.
 * isNetworkConnected needs that flag, and so does the JNI-version step of buildConfig. buildConfig
 * picks a codec index, a buffer size and two thresholds by brand and model, and may adjust the
 * music stream volume through adjustVolume and computeVolumeFactor. It returns these values in a
 * Hashtable under fixed string keys. All state is static, so every caller shares one
 * configuration.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.dspread.xnpos.A01Kernel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class DeviceConfig
{
  /**
   * Read from Build once when the class loads; every brand and model match below uses these
   * values.
   */
  private static String model = Build.MODEL;
  private static String brand = Build.BRAND;
  private static Context context = null;
  /**
   * Volume factor on a tenths scale, held as decimal text. When it is empty, computeVolumeFactor
   * picks a factor by brand and model, and buildConfig skips the volume step.
   */
  private static String volumeLevel = "";
  private static String terminalId = "";
  private static String merchantId = "";
  private static String jniVersion = "";
  private static String sdkName = "";
  private static String appName = "";
  private static String sdkVersion = "";
  private static String extraData = "";
  private static boolean debugEnabled = false;
  private static String remark = "";
  private static boolean ready = false;
  /**
   * Copied into the "audioControl" entry of buildConfig's result. One brand/model branch of
   * buildConfig turns it off, and that change persists for every later call.
   */
  private static boolean audioControl = true;
  /**
   * buildConfig selects a row of this table by codecIndex, so every codecIndex value assigned
   * there must stay between 0 and 3.
   */
  private static byte[][] audioParams = {
			{ 9, 1, 18, 1, 0, 127, 32, 2, 9, 16 },
			{ 9, 1, 18, 1, 0, 3, 3, 2, 9, 16 },
			{ 9, 1, 18, 1, 1, 127, 127, 2, 9, 16 },
			{ 18, 1, 36, 1, 0, 127, 127, 4, 18, 32 } };

  
  /**
   * adjustVolume needs the stored context, while isNetworkConnected and the JNI-version step of
   * buildConfig need the ready flag set here, so this must run before any of them can take effect.
   */
  public static void init(Context context, String merchantId) {
	LogUtil.debug(new StringBuilder("phone brand: ").append(brand)
			.append(",model: ").append(model).toString());
	// 把传入的上下文赋值给成员内上下文变量
	DeviceConfig.context = context;
	// 把传入的商户id赋值给成员内商户id变量
	DeviceConfig.merchantId = merchantId;
	ready = true;
}

  public static void setAudioControl(boolean audioControl)
  {
    DeviceConfig.audioControl = audioControl;
  }

  public static boolean isAudioControl()
  {
    return audioControl;
  }

  public static boolean isReady()
  {
    return ready;
  }

  public static String getModel()
  {
    return model;
  }

  public static String getBrand()
  {
    return brand;
  }

  public static void setTerminalId(String tid)
  {
    terminalId = tid;
  }

  /**
   * Sets the music stream to factor tenths of its maximum, rounding down. Example: a factor of 8
   * and a maximum of 15 give 8*15/10 = 120/10 = 12. The stream level is read again for the
   * comparison, and the write is skipped when it already matches. Returns false only when no
   * context has been stored.
   */
  public static boolean adjustVolume()
  {
    if (context == null)
      return false;
    AudioManager audioManager = (AudioManager)context.getSystemService("audio");
    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    int factor = computeVolumeFactor();
    int needSetVolume = factor * maxVolume / 10;
    LogUtil.info("max volume = " + maxVolume + ",current = " + currentVolume + " ,need set volume = " + needSetVolume + ",factor = " + factor);
    if (needSetVolume != audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, needSetVolume, AudioManager.FLAG_PLAY_SOUND);
    return true;
  }

  /**
   * Returns true as soon as any entry from getAllNetworkInfo reports CONNECTED. A null or empty
   * list, a missing ConnectivityManager, a missing context or init not having run all give false.
   */
  public static boolean isNetworkConnected() {
	  // 若reday变量值为假，返回false
       if (!isReady()) return false;
       // 若上下文对象为空，返回false
       if (context == null){
         return false;
       }
       // 返回连接管理类对象
       ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
       if (manager == null){
         return false;
       }
       // 代表整体网络状态的NetworkInfo
       NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
       // 遍历各种网络连接状态网络信息
       if (networkInfos != null && networkInfos.length > 0) {
         for(int i=0; i < networkInfos.length; i++) {
          LogUtil.debug(String.valueOf(i) + "===状态===" + networkInfos[i].getState());
          LogUtil.debug(String.valueOf(i) + "===类型===" + networkInfos[i].getTypeName());
          if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) return true;
         }
       }
       return false;
     }
  
  /**
   * Starts from codec index 0, buffer size 1, positive 500 and negative 20, and each brand/model
   * branch overwrites some of these. Branches are tested in order and the first match wins, so a
   * device meeting two conditions takes the earlier one. Some branches compare brand ignoring case
   * and others compare it exactly.
   */
  @SuppressWarnings("unused")
public static Hashtable<String, Object> buildConfig() {
  int codecIndex = 0, playBufSize = 1, positive = 500, negative = 20;
  try {
    if (brand.toLowerCase().equals("alps") && model.toUpperCase().equals("QDB_E11")) {
      codecIndex = 1;
      playBufSize = 2;
      positive = 1600;
    }
    else if (brand.toLowerCase().equals("samsung") && model.equals("SM-N9109W")) {
      playBufSize = 2;
      codecIndex = 0;
      negative = 8;
    }
    else if ((brand.toLowerCase().equals("htc") && model.startsWith("HTC 802t"))
           || (brand.toLowerCase().equals("huawei") && model.startsWith("HUAWEI P7"))
           || (brand.toLowerCase().equals("huawei") && model.startsWith("PE-TL"))) {
      playBufSize = 2;
      codecIndex = 0;
      positive = 200;
    }
    else if (brand.toUpperCase().equals("UOOGOU") && model.toUpperCase().equals("UOOGOU")) {
      codecIndex = 0;
      negative = 8;
      positive = 200;
    }
    else if ((brand.equals("Honor") && model.equals("Che1-CL20"))
    		|| (brand.equals("Huawei") && model.equals("C8817D"))
    		// 三星
    		|| (brand.equals("samsung") && model.equals("SM-G5308W"))
    		// 三星
    		|| (brand.equals("samsung") && model.startsWith("SM-A5"))
    		|| (brand.equals("Xiaomi") && model.startsWith("201"))) { // 小米
    	codecIndex = 3;
    	negative = 50;
    	positive = 200;
    	playBufSize = 2;
    } 
    else if (brand.equals("docomo") && model.startsWith("SO-03F")) {
    	LogUtil.info("sony*****");
   	 	setAudioControl(false);
        codecIndex = 3;
	   	positive = 200;
	   	negative = 50;
    } else if (brand.equals("samsung") && model.toUpperCase().equals("SM-N9008")) {
      codecIndex = 0;
      negative = 8;
    } else {
      codecIndex = 0;
      playBufSize = 2;
      positive = 200;
      negative = 50;
    }
  } catch (Exception e) {
    // Any exception from the brand and model checks, such as a null Build value, falls back to the
    // same values as the final else: 2, 0, 200 and 50.
    e.printStackTrace();
    playBufSize = 2;
    codecIndex = 0;
    positive = 200;
    negative = 50;
  }
  // The JNI version is read and stored in jniVersion only when init has run and a network is
  // connected; otherwise jniVersion keeps its previous value.
  if (isReady() && isNetworkConnected()) {
	// 生成设备信息，并设置品牌、型号、终端号、jni版本等
    int version =  A01Kernel.getInstance().java_get_jni_version();
    jniVersion = String.valueOf(version);
    DeviceInfo deviceInfo = new DeviceInfo();
    deviceInfo.setBrand(brand);
    deviceInfo.setModel(model);
    deviceInfo.setDeviceId(terminalId);
    deviceInfo.setJNIVersion(jniVersion);
    deviceInfo.setMerchantId(merchantId);
    deviceInfo.setCurrDatetime(new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()));
    deviceInfo.setSecureEnhanceConfirm(debugEnabled);
    deviceInfo.setAndroidSDKVersion(sdkVersion);
    deviceInfo.setExtraNo(extraData);
    deviceInfo.setAppPackage(appName);
    deviceInfo.setSDKName(sdkName);
    deviceInfo.setRemark(remark);
    String neededFile = String.valueOf(brand.trim()) + "_" + model.trim();
    neededFile = neededFile.toUpperCase().replace(" ", "_");
  }
  //设置指定的音量
  if (volumeLevel != null && !"".equals(volumeLevel)) {  
    // Runs only with a non-empty volumeLevel. If volumeLevel is not numeric, Integer.parseInt
    // throws NumberFormatException, which leaves this method uncaught.
    adjustVolume();
  }
  // Example: the final else gives codecIndex 0, so "paras" holds row 0 of audioParams and the
  // other entries are 0, 2, 200 and 50.
  byte[] config = audioParams[codecIndex];
  Hashtable<String, Object> config_list = new Hashtable<String, Object>();
  
  config_list.put("audio_decode_config_index", codecIndex);
  config_list.put("PLAY_BUF_SIZE_COO", playBufSize);
  config_list.put("positive", positive);
  config_list.put("negatvie", negative);
  config_list.put("audioControl", isAudioControl());
  config_list.put("paras", config);
  return config_list;
}

  /**
   * Returns volumeLevel as an int when it is set. Otherwise it chooses a factor by brand, refining
   * some brands by model, and then lets a short list of model names override that choice whatever
   * the brand.
   */
  private static int computeVolumeFactor()
  {
    int productFactor = 10;
    if (!"".equals(volumeLevel) && volumeLevel != null)
    {
      return Integer.parseInt(volumeLevel);
    }
    if ((brand.toUpperCase().equals("MOTO")) || (brand.toUpperCase().equals("MOTO_RTEU")) || (brand.toLowerCase().equals("motorola")))
      productFactor = 4;
    else if (brand.toLowerCase().equals("google"))
      productFactor = 8;
    else if (brand.toLowerCase().equals("samsung"))
    {
      if (model.equals("OMAP_SS"))
        productFactor = 6;
      else if (model.equals("GT-N7000"))
        productFactor = 8;
      else if ((model.equals("GT-N7100")) || (model.equals("GT-S5570")) || (model.equals("SM-N9008")))
        productFactor = 10;
      else if (model.equals("SM-N9109W"))
        productFactor = 8;
      else
        productFactor = 9;
    }
    else if (brand.toUpperCase().equals("ZTE"))
    {
      if ((model.equals("ZTE U970")) || (model.equals("ZTE U930")))
        productFactor = 4;
      else
        productFactor = 6;
    }
    else if (brand.toUpperCase().equals("LENOVO"))
    {
      if (model.equals("Lenovo A366t"))
        productFactor = 10;
      else if (model.equals("Lenovo A66t"))
        productFactor = 8;
      else
        productFactor = 9;
    }
    else if (brand.toLowerCase().equals("coolpad"))
    {
      if (model.equals("Coolpad W706"))
        productFactor = 8;
      else
        productFactor = 10;
    }
    else if (brand.toLowerCase().equals("alps"))
      productFactor = 8;
    else if (brand.toLowerCase().equals("xiaomi"))
    {
      if (model.startsWith("MI 1S"))
        productFactor = 8;
      else
      	productFactor = 8;
    } else if (brand.toLowerCase().equals("lge")) {
      productFactor = 10;
    } else if (brand.toLowerCase().equals("huawei")) {
    	
      if (model.equals("PE-TL20"))
        productFactor = 9;
      else
        productFactor = 10;
      
    } else if (brand.toLowerCase().equals("honor")
    		&& model.equals("Che1-CL20")) {
	   	 productFactor = 8;
	}   else
      productFactor = 10;
    // 个别机型按型号覆盖
    if (!model.equals("U9200"))
    {
      if (model.equals("LG-P970"))
        productFactor = 10;
      else if (model.equals("HUAWEI T8600"))
      productFactor = 4;
       else if (model.equals("C8500"))
       productFactor = 8;
       else if (model.equals("MT887"))
       productFactor = 4;
    }
    else
      productFactor = 8;
    return productFactor;
  }
}
