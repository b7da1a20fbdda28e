package neat.home.assistant.my.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One level of the area tree (province, city or district), parsed from the area JSON and cached.
 */
public class Area implements Serializable {
    public String label;
    public String value;
    public ArrayList<Area> children;
}
