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

/** NavController helpers, and the tab-save job check. */
public final class NavigationUtils {

    private NavigationUtils() {
    }

    public static void navigate(NavController navController, int id) {
        navigate(navController, id, null);
    }

    /** An id the current destination can't reach is ignored. */
    public static void navigate(NavController navController, int id, Bundle args) {
        try {
            navController.navigate(id, args);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /** Does nothing when id is already the current destination. */
    public static void navigateTo(NavController navController, int id) {
        NavDestination current = navController.getCurrentDestination();
        if (current == null || current.getId() != id)
            navigate(navController, id);
    }

    public static void navigateWithArgs(NavController navController, int id, Bundle args) {
        navigate(navController, id, args);
    }

    public static void showDialog(NavController navController, int id, Bundle args) {
        navigate(navController, id, args);
    }

    /** Pops the destinations above id. */
    public static void popBackTo(NavController navController, int id) {
        navController.popBackStack(id, false);
    }

    /** Pops id and the destinations above it. */
    public static void popBackStack(NavController navController, int id) {
        navController.popBackStack(id, true);
    }

    public static void popBackStack(View view, int id) {
        Navigation.findNavController(view).popBackStack(id, false);
    }

    /** Whether the tab-save job (2001) is scheduled. */
    public static boolean isTabsJobScheduled(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler != null && scheduler.getPendingJob(2001) != null;
    }

    /** The fragment's NavController, or null when it is not in a navigation graph. */
    public static NavController findNavController(Fragment fragment) {
        try {
            return NavHostFragment.findNavController(fragment);
        } catch (IllegalStateException notInGraph) {
            return null;
        }
    }
}
