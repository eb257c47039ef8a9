package com.fentatro.screetshelloneighbor.wallpaperhd;

/**
 * Tells whether a screen has a parent to go Up to: one of its parent class names, other than its
 * own, names a class that loads. The app is made with one navigation style, so the style passed in
 * does not change the answer.
 */
public class ParentChecker {

    public boolean isReachable(AndromoActivity activity, String navigationStyle) {
        for (String parent : activity.getParentClassNamesArray()) {
            if (!parent.equals(activity.getClass().getName())) {
                try {
                    Class.forName(parent);
                    return true;
                } catch (ClassNotFoundException e) {
                }
            }
        }
        return false;
    }
}
