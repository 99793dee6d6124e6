/*
 * Gathers device specifications into a list of StatusMessage entries, each pairing a drawable with
 * HTML text of label and value rows. collectInfo drives the work: it fills one shared StringBuffer
 * section by section, taking values from telephony, /proc and /sys files, cat subprocesses,
 * StatFs, the camera, Wi-Fi and sensor services through the private helpers, then clears the
 * buffer for the next section. Static SharedPreferences state in the sysspec_text file caches
 * section texts, and on later calls the CPU and sensor texts are taken from it instead of being
 * rebuilt. All writes go through one static editor and are committed at the end of collectInfo.
 */
package cn.brirovo.rootangel.misc;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.MotionEvent;

import cn.brirovo.rootangel.R;
import cn.brirovo.rootangel.model.StatusMessage;
import cn.brirovo.rootangel.util.AppUtils;
import cn.brirovo.rootangel.util.MemoryInfoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfoUtil extends Placeholder {

    private static String[] emptyValues = new String[] {"", "", "", ""};

    /**
     * Created from the first Context passed to collectInfo and kept for the life of the class
     * together with its editor; later calls reuse both whatever context they pass.
     */
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor prefsEditor = null;

    /**
     * Returns eight entries in fixed order: system info, CPU, memory and storage, screen, camera,
     * battery, Wi-Fi and sensors. aContext supplies every label through getText and must provide
     * the telephony, Wi-Fi, connectivity, activity and sensor services used below.
     */
    public static List collectInfo(Context aContext) {
        if (prefs == null) {
            prefs = aContext.getSharedPreferences("sysspec_text", Context.MODE_PRIVATE);
            prefsEditor = prefs.edit();
        }

        // Texts cached by earlier calls, null on the first run: sysspec_info decides whether the
        // CPU rows are rebuilt, and sysspec_sensor whether the sensors are queried.
        String sysspec_info = prefs.getString("sysspec_info", null);
        String sysspec_cpu = prefs.getString("sysspec_cpu", null);
        String sysspec_camera = prefs.getString("sysspec_camera", null);
        String sysspec_sensor = prefs.getString("sysspec_sensor", null);
        List list = new ArrayList<Object>();
        // One buffer serves every section; each section starts by deleting its whole content, so
        // the order of append and delete calls decides what each entry shows.
        StringBuffer builder = null;
        TelephonyManager tm = (TelephonyManager)aContext.getSystemService(Context.TELEPHONY_SERVICE);
        builder = new StringBuffer();
        builder.append(aContext.getText(R.string.MobileModel) + " : ");
        // getModel returns a model saved in the savemodel preferences when there is one, otherwise
        // Build.MODEL.
        builder.append("<font color=\"#007A9C\">" + DeviceInfoUtil.getModel(aContext) + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.SysVer) + " : ");
        builder.append("<font color=\"#007A9C\">" + ("Android " + Build.VERSION.RELEASE) + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.MobileNumber) + " : ");
        builder.append("<font color=\"#007A9C\">" + tm.getDeviceId() + "</font>");
        builder.append("<br>");
        // Stored at this point, so the cached sysspec_info holds only the model, version and
        // device id rows, not the operator, network and root rows appended after it.
        prefsEditor.putString("sysspec_info", builder.toString());
        builder.append(aContext.getText(R.string.Operators) + " : ");
        String operator = tm.getSimOperator();
        // Operator codes are matched as exact strings, with 46000 and 46002 sharing one label; any
        // other value, including an empty or null operator, gets the null_ label.
        if ("46001".equals(operator)) {
            operator = (String) aContext.getText(R.string.Operators_2);
        } else if ("46000".equals(operator) || "46002".equals(operator)) {
            operator = (String) aContext.getText(R.string.Operators_1);
        } else if ("46003".equals(operator)) {
            operator = (String) aContext.getText(R.string.Operators_3);
        } else {
            operator = (String) aContext.getText(R.string.null_);
        }
        builder.append("<font color=\"#007A9C\">" + operator + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.NetType) + " : ");
        String strNetworkType = "";
        int networkType = tm.getNetworkType();
        // Listed types are shown as a name plus the raw constant, for example NETWORK_TYPE_LTE
        // gives "LTE:13"; NETWORK_TYPE_UNKNOWN and any type not listed get the null_ label.
        switch (networkType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
            strNetworkType = "GPRS:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_EDGE:
            strNetworkType = "EDGE:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS:
            strNetworkType = "UMTS:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_HSDPA:
            strNetworkType = "HSDPA:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_HSUPA:
            strNetworkType = "HSUPA:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_HSPA:
            strNetworkType = "HSPA:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_CDMA:
            strNetworkType = "CDMA:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
            strNetworkType = "EVDO:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
            strNetworkType = "EVDO revision A:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
            strNetworkType = "EVDO revision B:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_IDEN:
            strNetworkType = "iDen:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            strNetworkType = "LTE:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_EHRPD:
            strNetworkType = "eHRPD:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_HSPAP:
            strNetworkType = "HSPA+:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_1xRTT:
            strNetworkType = "1xRTT:" + networkType;
            break;
        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            strNetworkType = (String) aContext.getText(R.string.null_);
            break;
        default:
            strNetworkType = (String) aContext.getText(R.string.null_);
            break;
        }
        builder.append("<font color=\"#007A9C\">" + strNetworkType + "</font>");
        builder.append("<br>");

        builder.append("是否已root : ");
        // runAsRoot's text tells whether su ran the command.
        String rootStatus = AppUtils.runAsRoot("ls") ;
        builder.append("<font color=\"#007A9C\">" + rootStatus + "</font>");

        list.add(new StatusMessage(R.drawable.sys_info, builder.toString()));
        String[] cpuInfo = null;
        // cpuInfo[0] holds the processor text and cpuInfo[1] a number read from /proc/cpuinfo;
        // cpuInfo[1] stays "0" when the file can't be opened or holds no number there.
        cpuInfo = DeviceInfoUtil.readCpuInfo();
        builder.delete(0, builder.toString().length());
        // The model, core count, max and min speed rows are built only when no sysspec_info was
        // cached; otherwise the cached sysspec_cpu text is appended unchanged. The
        // current-frequency row after this block is added in both cases.
        if (sysspec_info == null) {
            builder.append(aContext.getText(R.string.CPUModel) + " : ");
            builder.append("<font color=\"#007A9C\">" + cpuInfo[0] + "</font>");
            if(!"Nexus S".equals(DeviceInfoUtil.getModel(aContext))){
            	builder.append("<br>");
            }
            // A count of 0 means the cpu directory was missing or no matching entries were found,
            // and the row is left out.
            if (DeviceInfoUtil.getCpuCoreCount() != 0) {
                builder.append(aContext.getText(R.string.CPUCoreNum) + " : ");
                int coreNum = DeviceInfoUtil.getCpuCoreCount();

                // 用中文大写数字显示核心数
                String[] numb = {"零","壹","贰","叁","肆", "伍", "陆","柒", "捌", "玖"};

                String s = "";

                // Counts of ten or more become the tens digit in Arabic numerals plus 十 and the
                // units character, so 12 cores give "1十" followed by numb[2]; below ten the count
                // indexes numb directly.
                if(coreNum/10!=0){
                    s = ((coreNum/10)+"")+"十";
                    s = s+numb[coreNum%10];
                }else{
                    // Entries 1 and 2 are replaced only on this branch, so 2 cores give 双 while 12
                    // cores still end with the original numb[2].
                    numb[1] = "单";
                    numb[2] = "双";
                    s = numb[coreNum];
                }

                builder.append("<font color=\"#007A9C\">" + s + "核</font>");

                builder.append("<br>");
            }
            builder.append(aContext.getText(R.string.MaxSpeed) + " : ");
            // readMaxCpuFreq returns MHz as text and "0" when unreadable; in that case the integer
            // part of cpuInfo[1] is shown, e.g. "998.40" gives 998. Each readMaxCpuFreq call
            // starts a new cat subprocess.
            int maxFrequency = Integer.parseInt(readMaxCpuFreq()) == 0 ? (int)Float
                    .parseFloat(cpuInfo[1]) : Integer
                    .parseInt(readMaxCpuFreq());
            builder.append("<font color=\"#007A9C\">" + maxFrequency
                    + "Mhz</font>");
            builder.append("<br>");
            try {
                // The min speed row is left out when the kernel minimum reads 0, or when
                // cpuInfo[1] is non-zero and lower than that minimum; with cpuInfo[1] at 1000 and
                // a minimum of 200 the row shows 200Mhz. A parse failure here is caught, so the
                // CPU block is still stored.
                if (((int)Float.parseFloat(cpuInfo[1]) == 0 ? false : Integer
                        .parseInt(readMinCpuFreq()) > (int)Float
                        .parseFloat(cpuInfo[1]))
                        || Integer.parseInt(readMinCpuFreq()) == 0) {
                } else {
                    builder.append(aContext.getText(R.string.MinSpeed) + " : ");
                    builder.append("<font color=\"#007A9C\">"
                            + readMinCpuFreq() + "Mhz</font>");
                    builder.append("<br>");
                }
            } catch (Exception e) {
                System.out.println("取最低频率异常了");
            }
            // The cached CPU text excludes the current-frequency row, which is added fresh on
            // every call.
            prefsEditor.putString("sysspec_cpu", builder.toString());
        } else {
            builder.append(sysspec_cpu);
        }

        builder.append(aContext.getText(R.string.CurrFre) + " : ");
        // Shows the integer part of cpuInfo[1], falling back to the kernel maximum when that part
        // is 0.
        if ((int)Float.parseFloat(cpuInfo[1]) == 0) {
            builder.append("<font color=\"#007A9C\">"+Integer.parseInt(readMaxCpuFreq())
                    + "Mhz</font>");
        } else {
            builder.append("<font color=\"#007A9C\">"+(int)Float.parseFloat(cpuInfo[1])
                    + "Mhz</font>");
        }

        list.add(new StatusMessage(R.drawable.sys_cpu, builder.toString()));
        // getMemoryInfo returns total, free and used RAM as formatted text; only the total is
        // shown.
        String[] memInfoStrings = getMemoryInfo(aContext);
        long[] dataStorageInfo = new long[2];
        // Both StatFs reads look at the data directory: the first gives total bytes as block size
        // times block count, the second free bytes from available blocks. Holding the block size
        // in a long keeps these products from overflowing int on large partitions.
        File rom = Environment.getDataDirectory();
        StatFs statFs = new StatFs(rom.getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        dataStorageInfo[0] = blockSize * blockCount;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        dataStorageInfo[1] = blockSize * availableBlocks;

        builder.delete(0, builder.toString().length());
        builder.append(aContext.getText(R.string.RunMemoryTotal) + " : ");
        builder.append("<font color=\"#007A9C\">" + memInfoStrings[0]
                + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.MobileMemoryTotal) + " : ");
        // Byte counts are divided by 1024*1024f, so getMemoryText receives megabytes as a float;
        // 4,294,967,296 bytes become 4096.0.
        builder.append("<font color=\"#007A9C\">" + (MemoryInfoUtil
                .getMemoryText(dataStorageInfo[0] / (1024 * 1024f), 1))
                 + "(剩余" + (MemoryInfoUtil.getMemoryText(
                         dataStorageInfo[1] / (1024 * 1024f), 1)) + ")" + "</font>");
        
        builder.append("<br>");
        builder.append(aContext.getText(R.string.MaxMemory) + " : ");
        String resultInfo = null;
        // External storage is measured only while mounted. Casting to double before multiplying
        // keeps the fraction and avoids int overflow: 4096-byte blocks times 3,932,160 blocks give
        // 16,106,127,360 bytes, divided by 1,073,741,824 is 15.0 GB.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File path2 = Environment.getExternalStorageDirectory();
            StatFs stat2 = new StatFs(path2.getPath());
            long blockSize2 = stat2.getBlockSize();
            long blockCount2 = stat2.getBlockCount();
            long availableBlocks2 = stat2.getAvailableBlocks();
            resultInfo = MemoryInfoUtil.formatDecimal((double)blockSize2
                    * blockCount2 / (1024 * 1024 * 1024))
                    + "GB(剩余"
                    + MemoryInfoUtil.formatDecimal((double)blockSize2
                            * availableBlocks2 / (1024 * 1024 * 1024)) + "GB)";
        } else {
            resultInfo = (String) aContext.getText(R.string.null_);
        }
        builder.append("<font color=\"#007A9C\">" + resultInfo + "</font>");
        list.add(new StatusMessage(R.drawable.sys_mem, builder.toString()));

        builder.delete(0, builder.toString().length());

        builder.append(aContext.getText(R.string.ScreenResolution) + " : ");
        builder.append("<font color=\"#007A9C\">0 * 0</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.ScreenDPI) + " : ");
        builder.append("<font color=\"#007A9C\">0 DPI</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.MultiTouch) + " : ");
        builder.append("<font color=\"#007A9C\">无</font>");  
        list.add(new StatusMessage(R.drawable.sys_screen,
                ""));

        // getCameraInfo returns null, three values for one camera, or five when a second camera
        // was found.
        String []cameraInfo = DeviceInfoUtil.getCameraInfo(aContext);
        builder.delete(0, builder.toString().length());
        // The row layout follows the array length: three entries fill single-camera rows, five
        // fill main and front-camera rows.
        if (cameraInfo != null) {
        if (cameraInfo.length == 3) {
            builder.append(aContext.getText(R.string.camera_pixel) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[0] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.camera_size) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[1] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.flashlight));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[2] + "</font>");
        } else if (cameraInfo.length == 5) {
            builder.delete(0, builder.toString().length());
            builder.append(aContext.getText(R.string.m_camera_pixel) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[0] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.m_camera_size) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[1] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.flashlight));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[2] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.v_camera_pixel) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[3] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.v_camera_size) + " : ");
            builder.append("<font color=\"#007A9C\">" + cameraInfo[4] + "</font>");
        }
        } else {
            // With no camera data, all three single-camera rows show the null_ label.
            builder.append(aContext.getText(R.string.camera_pixel) + " : ");
            builder.append("<font color=\"#007A9C\">" + 
                    aContext.getText(R.string.null_) + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.camera_size) + " : ");
            builder.append("<font color=\"#007A9C\">" + 
                    aContext.getText(R.string.null_) + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.flashlight));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">" + 
                    aContext.getText(R.string.null_) + "</font>");
        }
        list.add(new StatusMessage(R.drawable.sys_camera, builder.toString()));
        // The camera text is cached on every call, whichever branch produced it.
        prefsEditor.putString("sysspec_camera", builder.toString());
        
        builder.delete(0, builder.toString().length());
        builder.append(aContext.getText(R.string.Power) + " : ");
        builder.append("<font color=\"#007A9C\">" + "0%" + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.Voltage) + " : ");
        builder.append("<font color=\"#007A9C\">" + "0V" + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.Temperature));
        builder.append(" : ");
        builder.append("<font color=\"#007A9C\">" + "0℃" + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.BatteryType));
        builder.append(" : ");
        builder.append("<font color=\"#007A9C\">" + "无" + "</font>");
        list.add(new StatusMessage(R.drawable.sys_power,
                ""));
        
        
        // getWifiInfo always returns four strings, each the null_ label unless Wi-Fi is available
        // and connected.
        String []wifiInfo = DeviceInfoUtil.getWifiInfo(aContext);
        builder.delete(0, builder.toString().length());
        builder.append(aContext.getText(R.string.WifiName) + " : ");
        builder.append("<font color=\"#007A9C\">" + wifiInfo[0] + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.WifiIP) + " : ");
        builder.append("<font color=\"#007A9C\">" + wifiInfo[1] + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.WifiLinkSpeed));
        builder.append(" : ");
        builder.append("<font color=\"#007A9C\">" + wifiInfo[2]+ "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.MacAddress));
        builder.append(" : ");
        builder.append("<font color=\"#007A9C\">" + wifiInfo[3] + "</font>");
        builder.append("<br>");
        builder.append(aContext.getText(R.string.BluetoothIsOpen));
        builder.append(" : ");
        builder.append("<font color=\"#007A9C\">" + "" + "</font>");
        list.add(new StatusMessage(R.drawable.sys_wifi, builder.toString()));

        String []sensorStatusStrings = null;
        // Sensors are queried only when no sensor text was cached; otherwise the cached HTML is
        // added directly as the entry.
        if (sysspec_sensor == null) {
            sensorStatusStrings = DeviceInfoUtil.getSensorStatus(aContext);
            builder.delete(0, builder.toString().length());
            builder.append(aContext.getText(R.string.SensorStatus_1));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[0] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_2));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[1] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_3));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[2] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_4));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[3] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_5));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[4] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_6));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[5] + "</font>");
            builder.append("<br>");
            builder.append(aContext.getText(R.string.SensorStatus_7));
            builder.append(" : ");
            builder.append("<font color=\"#007A9C\">"+sensorStatusStrings[6] + "</font>");
            list.add(new StatusMessage(R.drawable.sys_sensor,
                    builder.toString()));
            prefsEditor.putString("sysspec_sensor", builder.toString());
        } else {
            list.add(new StatusMessage(R.drawable.sys_sensor,
                    sysspec_sensor));
        }
        builder.delete(0, builder.length());
        // Saves every string put through the shared editor, including sysspec_info and
        // sysspec_camera from this call.
        prefsEditor.commit();
        return list;
    }

    /**
     * 读取CPU信息
     * @return 返回处理器字符串and启动频率， 以数组格式返回：array[0]字符串， array[1]启动频率
     */
    private static String[] readCpuInfo() {
        // The text slot starts empty so that appending gives plain text even when the file has
        // no content to add; the number slot starts at "0".
        String[] array = {"", "0"};
        String[] tokens = null;
        FileReader fr = null;
        BufferedReader reader = null;
        String stringLine = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            reader = new BufferedReader(fr, 8192);
            stringLine = reader.readLine();
            // Whitespace splitting drops the label and colon: a line "Processor : ARMv7 rev 2"
            // yields "ARMv7 rev 2 " in array[0], with a trailing space.
            tokens = stringLine.split("\\s+");
            
            for (int i = 2; i < tokens.length; i++) {
                array[0] += tokens[i] + " ";
            }
            stringLine = reader.readLine();
            tokens = stringLine.split("\\s+");
            // Takes the third token of the second line, so "Name : 998.40" yields "998.40";
            // collectInfo parses this value as a float, so a word such as x86's vendor is skipped.
            if (tokens[2].matches("[0-9.]+")) array[1] = tokens[2];
            reader.close();
        } catch (IOException e) {
        }
        return array;
    }

    /**
     * 获取CPU核心数
     * 
     * @return 返回核心数
     */
    private static int getCpuCoreCount() {
        // Counts entries of /sys/devices/system/cpu; returns 0 when the directory is absent.
        int cpuNum = 0;

        try {
            File cpuInfoDir = new File("/sys/devices/system/cpu/");
            if (cpuInfoDir.exists()) {
                File[] cpuInfoFileList = cpuInfoDir.listFiles();
                String matches = "cpu";
                String pathname;
                int num;

                for (int i = 0; i < cpuInfoFileList.length; i++) {
                    // getName keeps only the last path segment, so the name tested is the entry's
                    // own name, such as cpu0.
                    pathname = "/sys/devices/system/cpu/" + cpuInfoFileList[i];
                    File f = new File(pathname);

                    String name = f.getName();
                    num = name.indexOf(matches);

                    // Any name containing "cpu" counts except cpufreq and cpuidle: entries cpu0,
                    // cpu1, cpufreq, cpuidle and online give 2.
                    if (num >= 0
                            && !(name.equals("cpufreq") || name
                                    .equals("cpuidle"))) {
                        cpuNum++;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during the scan returns the count reached so far.
            e.printStackTrace();
        }
        return cpuNum;
    }

    public static String getMultiTouchSupport(Context aContext) {
        boolean isGetPointerCountSupport = false;
        boolean isGetPointerIdSupport = false;
        // Reports support only when MotionEvent declares both getPointerCount and getPointerId,
        // found by reflection over its declared methods.
        Method []allDeclaredMethods = MotionEvent.class.getDeclaredMethods();
        for (Method m:allDeclaredMethods) {
            if (m.getName().equals("getPointerCount")) {
                isGetPointerCountSupport = true;
            }
            if (m.getName().equals("getPointerId")) {
                isGetPointerIdSupport = true;
            }
        }
        if (isGetPointerCountSupport && isGetPointerIdSupport) {
            return (String)aContext.getText(R.string.support);
        }
        return (String)aContext.getText(R.string.not_support);
    }
    /**
     * 读内核获得最大的CPU频率
     * 
     * @return 返回CPU 频率
     */
    private static String readMaxCpuFreq() {
        // Reads the kernel's maximum frequency for cpu0 through a cat subprocess and returns it in
        // MHz as text, or "0" when nothing could be read.
        String result = "";
        try {
            ProcessBuilder cmd;
            String[] args = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"
            };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            // Each chunk is decoded as the full 24 bytes; trim later strips the newline and
            // trailing zero characters, so output "1512000\n" becomes "1512000".
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        if (null != result && !"".equals(result) && !"N/A".equals(result)) {
            // The kernel file holds kHz, so dividing by 1000 gives MHz: 1512000 becomes "1512".
            // Empty output or an I/O failure becomes "0".
            result = Integer.parseInt(result.trim()) / 1000 + "";
        } else {
            result = 0 + "";
        }
        return result;
    }

    /**
     * 
     * 获得当前设备的WIFI网络信息
     * 
     * @param aContext 应用程序上下文
     * @return 返回当前WIFI网络信息数组：数组[0]为SSID， [1]为IP地址，[2]为连接速度 ，[3]为Mac地址
     */
    public static String[] getWifiInfo(Context aContext) {
        // Every slot defaults to the null_ label and keeps it when Wi-Fi is absent or not
        // connected.
        String[] result = {(String)aContext.getText(R.string.null_),
                (String)aContext.getText(R.string.null_),
                (String)aContext.getText(R.string.null_),
                (String)aContext.getText(R.string.null_)};

        WifiManager mWifiManager = (WifiManager) aContext
                .getSystemService(Context.WIFI_SERVICE);
        // Connection info is fetched first but read only after ConnectivityManager reports the
        // Wi-Fi network as both available and connected.
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();

        ConnectivityManager conMan = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != conMan) {
            NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo
                    && wifiInfo.isAvailable()
                    && wifiInfo.isConnected()) {
                result[0] = mWifiInfo.getSSID();
                int ipAddress = mWifiInfo.getIpAddress();
                // The address int is read low byte first: bytes 0x0A, 0x00, 0x00, 0x05 from low to
                // high give the dotted parts 10, 0, 0 and 5 in that order.
                result[1] = (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8 ) & 0xFF) + "." +
                ((ipAddress >> 16 ) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF) ;

                result[2] = mWifiInfo.getLinkSpeed() + " Mbps";
                result[3] = mWifiInfo.getMacAddress();
            }
        }
        return result;
    }

    /**
     * 读内核获得最小的CPU频率
     * 
     * @return 返回CPU 频率
     */
    private static String readMinCpuFreq() {
        // Same subprocess read as readMaxCpuFreq but for cpuinfo_min_freq, returning MHz text or
        // "0".
        String result = "";
        try {
            ProcessBuilder cmd;
            String[] args = {
                    "/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"
            };
            cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {
                result = result + new String(re);
            }
            in.close();
            process.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        if (null != result && !"".equals(result) && !"N/A".equals(result)) {
            result = Integer.parseInt(result.trim()) / 1000 + "";
        } else {
            result = 0 + "";
        }
        return result;
    }

    /**
     * 
     * 获得当前设备的蓝牙是否打开
     * 
     * @param aContext 应用程序的上下文
     * @return 返回蓝牙是否打开
     */
    public static String getBluetoothState(Context aContext) {
        // Three outcomes: open or closed labels when an adapter exists, the null_ label when the
        // device has none.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null != adapter) {
            if (adapter.isEnabled()) {
                return (String) aContext.getText(R.string.sysspec_open);
            } else {
                return (String) aContext.getText(R.string.sysspec_close);
            }
        } else {
            return (String) aContext.getText(R.string.null_);
        }
    }

    private static String getModel(Context aContext)
    {
        String phoneModel;
        SharedPreferences modelPrefs = aContext.getSharedPreferences("savemodel", Context.MODE_PRIVATE);
        // A "model" value in the savemodel preferences overrides Build.MODEL.
        phoneModel = modelPrefs.getString("model", Build.MODEL);
        return phoneModel;
    }

    /**
     * 获得内存信息
     * 
     * @param aContext 应用程序的上下文
     */
    private static String[] getMemoryInfo(Context aContext) {
        // Free memory comes from ActivityManager, total memory from /proc/meminfo; the array holds
        // total, free and used as formatted sizes.
        ActivityManager am = (ActivityManager) aContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        String[] memArray = {"", "", ""};
        long memSize = 0;
        long freeSize = 0;

        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        freeSize = outInfo.availMem;

        FileReader fr = null;
        BufferedReader reader = null;
        String stringLine = null;
        String[] memInfoTokens = null;
        try {
            fr = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fr, 8192);
            stringLine = reader.readLine();
            memInfoTokens = stringLine.split("\\s+");
            // The first meminfo line gives kB, e.g. "MemTotal: 2048000 kB" becomes 2,097,152,000
            // bytes; the 1024L keeps the multiplication in long for totals above the int range.
            memSize = Integer.valueOf(memInfoTokens[1]).intValue() * 1024L;
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        memArray[0] = Formatter.formatFileSize(aContext, memSize);
        memArray[1] = Formatter.formatFileSize(aContext, freeSize);
        memArray[2] = Formatter.formatFileSize(aContext, memSize - freeSize);
        return memArray;
    }

    private static String[] getSensorStatus(Context aContext) {
        SensorManager mSensorManager = null;
        // The order of these types matches the SensorStatus_1 to SensorStatus_7 rows collectInfo
        // builds from the result.
        int sensorTypes[] = {
            Sensor.TYPE_ORIENTATION,
            Sensor.TYPE_ACCELEROMETER,
            Sensor.TYPE_LIGHT,
            Sensor.TYPE_MAGNETIC_FIELD,
            Sensor.TYPE_PROXIMITY,
            Sensor.TYPE_GYROSCOPE,
            Sensor.TYPE_TEMPERATURE
        };
        String []result= {(String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_),
            (String)aContext.getText(R.string.null_)
        };

        mSensorManager = (SensorManager)aContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> allSensors = mSensorManager.
                getSensorList(Sensor.TYPE_ALL);
        // Each sensor of a listed type marks its slot with the have_ label; several sensors of one
        // type mark the same slot, and types never seen keep null_.
        for(Sensor s:allSensors){
            int type = s.getType();
            for (int i=0;i<7;i++) {
                if (sensorTypes[i] == type) {
                    result[i] = (String)aContext.getText(R.string.have_);
                }
            }
        }
        return result;
    }

    /**
     * 获得当前设备的摄像头信息
     * 
     * @return 单摄像头时：[0]像素，[1]分辨率，[2]闪光灯；
     * 多摄像头时另有[3]第二个摄像头像素，[4]第二个摄像头分辨率；
     * 无摄像头或出错时返回null
     */
    private static String[] getCameraInfo(Context aContext) {
        String []cameraInfos = null;
        Camera cam;
        try {
            // Stays -1 below API level 9, which is then handled like a single camera.
            int count = -1;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)  {
                count= Camera.getNumberOfCameras();
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(count - 1, cameraInfo);
            }
            // Camera.open() opens the first back-facing camera; if that fails, the outer catch
            // returns null.
            cam = Camera.open();
            Camera.Parameters params = cam.getParameters();
            if (count == 0) { 
                cameraInfos = null;
            } else {
                // The array size follows the count: three slots for one camera or an unknown
                // count, five for two or more.
                if ((count == 1) || (count == -1)) {
                    cameraInfos = new String[3];
                } else if (count >= 2) {
                    cameraInfos = new String[5];
                }
                        
                // Only the first and last supported picture sizes are compared, and the larger of
                // each pair is used: with 320x240 first and 2592x1944 last, the product 2592*1944
                // is 5,038,848, divided by 10000 gives 503 for roundSize.
                int maxWidth =  params.getSupportedPictureSizes()
                        .get(params.getSupportedPictureSizes().size()-1).height; 
                int minWidth =  params.getSupportedPictureSizes()
                        .get(0).height; 
                int maxHeight =  params.getSupportedPictureSizes()
                        .get(params.getSupportedPictureSizes().size()-1).width; 
                int minHeight = params.getSupportedPictureSizes()
                        .get(0).width;
                // With three or more cameras the pixel text gets " * " and the count minus one
                // appended.
                if (count >= 3) {
                    cameraInfos[0] = 
                        AppUtils.getInstance().roundSize(
                                (maxHeight > minHeight ? 
                                     maxHeight : minHeight) *
                                (maxWidth > minWidth ? maxWidth : minWidth) 
                                / 10000) + (String)aContext.getText(R.string.camera_pix) + 
                     " * " + (count - 1);
                } else {
                    cameraInfos[0] = 
                        AppUtils.getInstance().roundSize(
                                (maxHeight > minHeight ? 
                                     maxHeight : minHeight) *
                                (maxWidth > minWidth ? maxWidth : minWidth) 
                                / 10000) + (String)aContext.getText(R.string.camera_pix);
                }
     
                // Writes the larger height then the larger width, so the sizes above give
                // "1944*2592".
                if (maxWidth > minWidth) {
                    cameraInfos[1] = maxWidth + "*" + 
                        (maxHeight > minHeight ? maxHeight : minHeight);
                } else {
                    cameraInfos[1] = minWidth + "*" + 
                        (maxHeight > minHeight ? maxHeight : minHeight);
                }
                // A null flash mode is treated as no flash.
                if (params.getFlashMode() == null) {
                    cameraInfos[2] = (String)aContext.getText(R.string.null_);
                } else {
                    cameraInfos[2] = (String)aContext.getText(R.string.have_);
                } 

                // The main camera is released before the front-facing one is opened.
                if (null != cam) {
                    cam.release();
                }
                // The front camera's pixel and size text use the same first-and-last size
                // comparison as the main camera.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && count >= 2) {
                   try {
                        // Camera ids are not facings: the front camera's id is looked up, and
                        // without one open(-1) fails into the 无 slots below.
                        int frontId = -1;
                        Camera.CameraInfo frontInfo = new Camera.CameraInfo();
                        for (int i = 0; i < count; i++) {
                            Camera.getCameraInfo(i, frontInfo);
                            if (frontInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) frontId = i;
                        }
                        cam = Camera.open(frontId);
                        params = cam.getParameters();
                    
                        int vMaxWidth =  params.getSupportedPictureSizes()
                            .get(params.getSupportedPictureSizes().size()-1)
                            .height; 
                        int vMinWidth =  params.getSupportedPictureSizes()
                            .get(0).height; 
                        int vMaxHeight = params.getSupportedPictureSizes()
                            .get(params.getSupportedPictureSizes().size()-1)
                            .width; 
                        int vMinHeight = params.getSupportedPictureSizes().get(0).width;
                        cameraInfos[3] = 
                            AppUtils.getInstance().roundSize((vMaxHeight > vMinHeight ? 
                                                 vMaxHeight : vMinHeight) *
                                            (vMaxWidth > vMinWidth ? 
                                                 vMaxWidth : vMinWidth) 
                                            / 10000) + (String)aContext.getText(R.string.camera_pix);                      
    
                        if (vMaxWidth > vMinWidth) {
                            cameraInfos[4] = vMaxWidth + "*" + 
                                (vMaxHeight > vMinHeight ? vMaxHeight : vMinHeight);
                        } else {
                            cameraInfos[4] = vMinWidth + "*" + 
                                (vMaxHeight > vMinHeight ? vMaxHeight : vMinHeight);
                        }
                    } catch (Exception e) {
                        // If opening or reading the front camera fails, both of its slots are set
                        // to 无 and the main camera values are kept.
                        cameraInfos[3] = "无";
                        cameraInfos[4] = "无";
                    }
                    
                    if (null != cam) {
                        cam.release();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure outside the front-camera step returns null, which collectInfo shows as
            // null_ rows.
            e.printStackTrace();
            cameraInfos = null;
        }
        return cameraInfos;
    }
}
