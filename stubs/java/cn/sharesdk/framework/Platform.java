// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), served by no registry: the platform a
// share went to, as handed to PlatformActionListener.
package cn.sharesdk.framework;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
