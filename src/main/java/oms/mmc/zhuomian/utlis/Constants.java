package oms.mmc.zhuomian.utlis;

public class Constants {
    /**
     * Evaluates to 40.
     */
    public static final int IO_BUFFER_SIZE = 40 * 1;
    public static final String INFORMATION_URL = "http://m.linghit.com";
}
