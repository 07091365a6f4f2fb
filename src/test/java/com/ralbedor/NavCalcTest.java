package com.ralbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralbedor.view.Bean.Map.C_Caches;
import com.ralbedor.view.Bean.Map.C_NavResult;
import com.ralbedor.view.Bean.Map.C_Path;
import com.ralbedor.view.Bean.Map.C_Point;
import com.ralbedor.view.Bean.Map.NavCalc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The app's route engine over the hospital's indoor map (门诊楼 and 住院楼, 1F to 3F). */
@RunWith(RobolectricTestRunner.class)
public class NavCalcTest {
    @Before
    public void setUp() {
        // FindPoint reads the cache that Load fills, so Load has to run before any test looks a
        // point up by name.
        C_Caches.Load(RuntimeEnvironment.getApplication());
    }

    /**
     * Joins every leg's NavPaths with " | " and then appends the summed TotalDistance. One string
     * then pins both the legs and the total, e.g. a lift trip gives "A101,LA1 | LA3,A3C1,A301 |
     * 55.0".
     */
    private static String paths(ArrayList<C_NavResult> results) {
        StringBuilder text = new StringBuilder();
        double total = 0;
        for (C_NavResult result : results) {
            text.append(result.NavPaths).append(" | ");
            total += result.TotalDistance;
        }
        return text.append(total).toString();
    }

    @Test
    public void routes() {
        NavCalc calc = new NavCalc();
        C_Point hall = C_Caches.FindPoint("门诊大厅");
        // same floor: the shorter way past the lift (45 m), not along the corridor (55 m)
        assertEquals("A101,LA1,A104 | 45.0", paths(calc.Calc(hall, C_Caches.FindPoint("急诊科"))));
        // across floors by the nearest lift
        ArrayList<C_NavResult> up = calc.Calc(hall, C_Caches.FindPoint("检验科"));
        assertEquals("A101,LA1 | LA3,A3C1,A301 | 55.0", paths(up));
        // The first leg ends at LA1, and its NextStartPointID names LA3, where the second leg
        // starts.
        assertEquals("LA3", up.get(0).NextStartPointID);
        // across buildings by the 2F channel
        assertEquals("A101,LA1 | LA2,A2C1,A2C2,A2X | A2X,B2X | B2X,B2C1,LB2 | LB3,B3C1,B301 | 185.0",
                paths(calc.Calc(hall, C_Caches.FindPoint("外科病区"))));
    }

    /**
     * Builds a bare room with empty Paths that is not taken from the cache, so a test can ask for
     * points the map does not join.
     */
    private static C_Point point(String id, int floor, String building) {
        C_Point point = new C_Point();
        point.C_PointID = id;
        point.C_FloorNum = floor;
        point.C_SrcBuilding = building;
        point.C_PointType = "room";
        return point;
    }

    /**
     * A failed search is reported on the last result, with CanFind false and the message in
     * RstInfo.
     */
    private static String noRoute(C_Point start, C_Point end) {
        ArrayList<C_NavResult> results = new NavCalc().Calc(start, end);
        assertFalse(results.get(results.size() - 1).CanFind);
        return results.get(results.size() - 1).RstInfo;
    }

    @Test
    public void noRouteAnswers() {
        C_Point hall = C_Caches.FindPoint("门诊大厅");
        assertEquals("大楼：门诊楼与大楼：医技楼之间没有设置任何通道!", noRoute(hall, point("C101", 1, "医技楼")));
        // X1 has no Paths at all.
        assertEquals("楼层1,点X1没有可计算路径", noRoute(hall, point("X1", 1, "门诊楼")));
        // two rooms joined to each other only
        C_Point x2 = point("X2", 1, "门诊楼");
        C_Point x3 = point("X3", 1, "门诊楼");
        x2.Paths.add(new C_Path(x3, 5));
        x3.Paths.add(new C_Path(x2, 5));
        // X2 is reachable only from X3, and neither is joined to the map. The message names the
        // start A101 and the end X2.
        assertEquals("点A101点X2之间无有效路径。", noRoute(hall, x2));
        // a building without lifts: the floor named is the one without them
        assertEquals("楼层1没有楼梯或者电梯", noRoute(point("C101", 1, "医技楼"), point("C201", 2, "医技楼")));
    }
}
