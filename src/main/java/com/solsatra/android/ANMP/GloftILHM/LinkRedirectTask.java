package com.solsatra.android.ANMP.GloftILHM;

class LinkRedirectTask implements Runnable {
    final LinkHandler owner;
    final String url;
    
    LinkRedirectTask(LinkHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }
    @Override
    public void run() {
        // Falls back to the given url when no resolved link is available
        String target = this.owner.host.resolveLink(url);
        if (target == null) {
            target = url;
        }
        // The "link:" prefix is removed wherever it occurs, not only at the start.
        this.owner.openLink(target.replace("link:", ""));
    }
}
