package host;

/** What the network or the user does on a shown full-screen ad, fired through each stand-in's newest ad. */
class UserActions {
    static void perform(String action) {
        System.out.println("no shown full-screen ad takes: " + action);
    }
}
