package unnamed;

/** The name Utils uses for PayManager's settings. */
public class Config extends PayManager {
}
