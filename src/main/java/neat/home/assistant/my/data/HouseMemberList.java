package neat.home.assistant.my.data;

import java.io.Serializable;
import java.util.List;

/**
 * A house's members; role 1 is the manager.
 */
public class HouseMemberList {
    public List<HouseMember> data;

    public static class HouseMember implements Serializable {
        public String memberName;
        public String identityId;
        public int role;
    }
}
