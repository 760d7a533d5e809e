package oms.mmc.zhuomian.utlis;

public class Constants {
    public static final int IO_BUFFER_SIZE = 40;
    public static final String INFORMATION_URL = "http://m.linghit.com";
}
