package neat.home.assistant.my.data;

import java.util.List;

/**
 * A page of the user's houses (/living/home/query).
 */
public class HouseList {
    public List<House> data;

    public static class House {
        public String homeId;
        public String name;
    }
}
