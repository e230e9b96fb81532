/*
 * Static helpers that encrypt an object's text form into a hex string and call a URL with Apache
 * HttpClient GET or POST. Each request builds its own DefaultHttpClient and shuts its connection
 * manager down in finally, so no connection is reused between calls. The data is appended to the
 * URL rather than sent as a body. Failures are logged and turned into return values instead of
 * being thrown.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpHelper
{
  /**
   * Returns null for a null object. The text gets a fixed run of '0' characters appended and is
   * then cut to the largest multiple of 8 characters; the run is longer than 7, so every input
   * character is kept. The key is the first 8 characters of brand, model and a fixed suffix,
   * encoded as GBK. If encryption throws, the error is swallowed and the hex form of an empty
   * array is returned.
   */
  public static <T1> String encryptData(T1 obj)
  {
    if (obj == null)
      return null;
    String jsonStr = obj.toString();
    LogUtil.verbose("doSendData jsonStr=" + jsonStr);
    // pad with zeros and cut to a multiple of the 8-byte block size
    String newString = jsonStr + "0000000000000000000000000000000000000";
    int len = (newString.length() / 8) * 8;
    String encodeData = newString.substring(0, len);
    String key = DeviceConfig.getBrand() + DeviceConfig.getModel() + "" + "20150719";
    String keyStr = key.substring(0, 8);
    byte[] encryptedBytes = new byte[0];
    try
    {
      encryptedBytes = CryptoUtil.encrypt(keyStr.getBytes("GBK"), encodeData.getBytes("GBK"));
    }
    catch (Exception localException)
    {
    }
    return HexUtil.toHexString(encryptedBytes);
  }

  /**
   * dataEntity must be non-null, because toString is called on it before any check. Returns the
   * UTF-8 body on success. Returns "" when execute gives no response or when reading the body
   * fails. Returns null on a protocol or I/O error from execute.
   */
  public static <T1, T2> String postData(String url, String params, T1 dataEntity, Class<T2> paramClass)
  {
    String str = "";
    String jsonDataStr = dataEntity.toString();
    if (jsonDataStr == null)
      jsonDataStr = "";
    url = url + jsonDataStr;
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpPost httpPost = new HttpPost(url);
    try
    {
      HttpResponse httpResponse = httpClient.execute(httpPost);
      if (httpResponse == null)
        return "";
      try
      {
        str = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
      }
      catch (ParseException localParseException)
      {
        LogUtil.debug("error: " + localParseException.toString());
      }
      catch (IOException localIOException1)
      {
        LogUtil.debug("error: " + localIOException1.toString());
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      LogUtil.debug("error: " + localClientProtocolException.toString());
      str = null;
    }
    catch (IOException localIOException2)
    {
      localIOException2.printStackTrace();
      LogUtil.debug("error: " + localIOException2.toString());
      str = null;
    }
    finally
    {
      httpClient.getConnectionManager().shutdown();
    }
    LogUtil.verbose("response: " + str);
    return str;
  }

  /**
   * Follows the same flow as postData but uses GET, and the result starts as "error". It stays
   * "error" when reading the body fails or when execute throws IOException, and becomes null only
   * on ClientProtocolException.
   */
  public static <T1, T2> String getData(String url, String params, T1 dataEntity, Class<T2> paramClass)
  {
    String response = "error";
    String jsonDataStr = dataEntity.toString();
    String urlSuffix = jsonDataStr == null ? "" : jsonDataStr;
    DefaultHttpClient httpClient = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url + urlSuffix);
    HttpResponse httpResponse = null;
    try
    {
      httpResponse = httpClient.execute(httpGet);
      if (httpResponse == null)
        return "";
      try
      {
        response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
      }
      catch (ParseException localParseException)
      {
        LogUtil.debug("error: " + localParseException.toString());
      }
      catch (IOException localIOException1)
      {
        LogUtil.debug("error: " + localIOException1.toString());
      }
    }
    catch (ClientProtocolException localClientProtocolException)
    {
      LogUtil.debug("error: " + localClientProtocolException.toString());
      response = null;
    }
    catch (IOException localIOException2)
    {
      localIOException2.printStackTrace();
      LogUtil.debug("error: " + localIOException2.toString());
    }
    finally
    {
      httpClient.getConnectionManager().shutdown();
    }
    LogUtil.verbose("response: " + response);
    return response;
  }
}
