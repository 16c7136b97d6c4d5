package unnamed;

public class TimeFormatter {
    public String format(long j) {
        int i = ((int) (j / 3600000));
        j %= 3600000;
        int i2 = ((int) j) / 60000;
        int i3 = ((int) (j % 60000)) / 1000;
        String str = "";
        if (i > 0) {
            str = str + i + (i2 < 10 ? ":0" : ":");
        }
        String str2 = str + i2 + ":";
        if (i3 < 10) {
            return str2 + "0" + i3;
        }

        return str2 + i3;
    }

    public int toProgress(long c, long t) {
        return Double.valueOf(((double) ((long) ((int) (c / 1000)))) /
                ((double) ((long) ((int) (t / 1000)))) * 100.0).intValue();
    }

    public int toPosition(int i, int i2) {
        int i3 = i2 / 1000;
        return ((int) (((double) i) / 100.0d * ((double) i3))) * 1000;
    }
}
