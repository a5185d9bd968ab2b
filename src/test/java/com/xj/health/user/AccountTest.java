/*
 * Checks the user state kept in UserStore. A signed-in user is fetched again from the server when
 * the app starts at LoginAct and is then sent on to MainAct. RoleListAct switches the role through
 * the server and opens MainAct again.
 */
package com.xj.health.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.user.LoginAct;
import com.xj.health.module.user.RoleListAct;
import com.xj.health.module.user.data.UserStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {
    @Test
    public void signedInUserIsRefreshedAtStartAndSkipsLogin() {
        AppRunner.signIn(server, "13900000001");
        // The name is changed on the server after sign-in, so the new name can only reach
        // UserStore through the refresh at start.
        server.getLogin().user("13900000001").setRealname("王经理");
        LoginAct login = AppRunner.launchToLogin();
        AppRunner.waitFor(() -> "王经理".equals(UserStore.INSTANCE.getUserInfo(login).getRealname()));
        assertEquals("com.xj.health.module.main.MainAct", shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void switchingRoleRefreshesTheUserAndRebuildsMain() {
        AppRunner.signIn(server, "13900000001");
        RoleListAct roles = Robolectric.buildActivity(RoleListAct.class).setup().get();
        RecyclerView list = roles.findViewById(R.id.recycler_view);
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping row 0 starts nothing, while tapping row 1 switches the role and leads to
        // MainAct.
        AppRunner.tap(list, 0);
        assertEquals(null, shadowOf(roles).peekNextStartedActivity());
        AppRunner.tap(list, 1);
        // The switch is asynchronous; MainAct is started only after the server answers.
        AppRunner.waitFor(() -> shadowOf(roles).peekNextStartedActivity() != null);
        assertEquals("角色更换成功", ShadowToast.getTextOfLatestToast());
        // Row 1 of the list corresponds to the role "dispatch_admin".
        assertEquals("dispatch_admin", UserStore.INSTANCE.getRole(roles));
        Intent main = shadowOf(roles).getNextStartedActivity();
        assertEquals("com.xj.health.module.main.MainAct", main.getComponent().getClassName());
    }
}
