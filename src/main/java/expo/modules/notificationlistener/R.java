package expo.modules.notificationlistener;

public final class R
{
    private R() {
    }
}
