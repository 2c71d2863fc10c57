/*
 * Thin wrappers over NavController. They swallow navigation failures, skip navigating to the
 * destination already shown, pop the back stack, and look up a fragment's NavController. Another
 * helper checks whether job 2001 is pending.
 */
package utils;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

public final class NavigationUtils {
    private NavigationUtils() {
    }

    public static void navigate(NavController navController, int id) {
        navigate(navController, id, null);
    }

    public static void navigate(NavController navController, int id, Bundle args) {
        // NavController throws IllegalArgumentException when id is unknown or unreachable from the
        // current destination; such calls do nothing here.
        try {
            navController.navigate(id, args);
        } catch (IllegalArgumentException ignored) {
        }
    }

    public static void navigateTo(NavController navController, int id) {
        NavDestination current = navController.getCurrentDestination();
        // Comparing ids keeps a repeated request from stacking the same destination twice.
        if (current == null || current.getId() != id)
            navigate(navController, id);
    }

    public static void navigateWithArgs(NavController navController, int id, Bundle args) {
        navigate(navController, id, args);
    }

    public static void showDialog(NavController navController, int id, Bundle args) {
        navigate(navController, id, args);
    }

    public static void popBackTo(NavController navController, int id) {
        // With inclusive false, popping stops at destination id and keeps it on top. The next
        // method passes true and removes it as well.
        navController.popBackStack(id, false);
    }

    public static void popBackStack(NavController navController, int id) {
        navController.popBackStack(id, true);
    }

    public static void popBackStack(View view, int id) {
        Navigation.findNavController(view).popBackStack(id, false);
    }

    public static boolean isTabsJobScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // A missing scheduler service or no pending job with that id both give false.
        return scheduler != null && scheduler.getPendingJob(2001) != null;
    }

    public static NavController findNavController(Fragment fragment) {
        try {
            return NavHostFragment.findNavController(fragment);
        } catch (IllegalStateException notInGraph) {
            // Returns null instead of throwing when the fragment has no NavHostFragment ancestor.
            return null;
        }
    }
}
