/*
 * Plans indoor walking routes between two C_Point objects and returns them as an ordered list of
 * C_NavResult legs. Calc sorts each request into one of three cases: same floor, cross floor or
 * cross building. Cross-floor routes take the nearest lift found by FindNearestLift, then run a
 * floor search from the lift's arrival point. Cross-building routes try every C_CrossChannel
 * between the two buildings and keep the shortest combination of start leg, channel and end leg.
 * Every floor search goes through CalcFloor, which resets the floor's points, layers them with
 * InitRank and fills RouterPath and MinDist through FindMin and FindMinx; because this working
 * state is written onto the shared points in C_Caches, one search must finish before another
 * starts on the same floor.
 */
package com.ralbedor.view.Bean.Map;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Holds no fields of its own; all data it reads and writes lives in C_Caches and on the cached
 * C_Point objects.
 */
public class NavCalc implements Serializable
{
    /**
     * 路线计算，pStartPoint起点，pEndPoint终点
     * @param pStartPoint 起点
     * @param pEndPoint 终点
     * @return 各段导航结果
     */
    public ArrayList<C_NavResult> Calc(C_Point pStartPoint, C_Point pEndPoint)
    {
        ArrayList<C_NavResult> rst = new ArrayList<C_NavResult>();
        // Buildings are compared with equals and floors with != on C_FloorNum, so a point in
        // another building with the same floor number does not count as crossing floors.
        boolean issamebuilding = pStartPoint.C_SrcBuilding.equals(pEndPoint.C_SrcBuilding);
        boolean iscrossfloor = pStartPoint.C_FloorNum != pEndPoint.C_FloorNum;

        //0:直接同楼同层无需跳转, 1:跨层跳转, 2:跨大楼跳转
        int calctype = -1;

        // For different buildings, only channels whose origin is the start building and whose
        // destination is the end building are used; a channel defined the other way round is
        // ignored for this direction.
        if (!issamebuilding)
        {
            ArrayList<C_CrossChannel> c_CrossChannels = new ArrayList<>();
            for (C_CrossChannel c_CrossChannel:C_Caches.Cross_Channels) {
                if (c_CrossChannel.o_Bud.equals(pStartPoint.C_SrcBuilding) && c_CrossChannel.d_Bud.equals(pEndPoint.C_SrcBuilding)){
                    c_CrossChannels.add(c_CrossChannel);
                }
            }

            // With no matching channel the result is a single failed leg, and no floor search
            // runs.
            if (c_CrossChannels.size() <= 0)
            {
                C_NavResult c_NavResult = new C_NavResult();
                c_NavResult.CanFind = false;
                c_NavResult.RstInfo = String.format("大楼：%s与大楼：%s之间没有设置任何通道!", pStartPoint.C_SrcBuilding, pEndPoint.C_SrcBuilding);
                rst.add(c_NavResult);
                return rst;
            }
            //判断跨楼情况下是否有指定的楼层跳转，如果有则指跳转楼层。
            for (C_CrossChannel c_CrossChannel:c_CrossChannels){
                // A same-floor request between buildings becomes one floor search only when some
                // channel both leaves and arrives on the start floor. For example, start and end
                // on floor 2 with a channel from floor 2 to floor 2 gives type 0, while a channel
                // from floor 2 to floor 3 gives type 2.
                if (!iscrossfloor && c_CrossChannel.o_Floor == pStartPoint.C_FloorNum && c_CrossChannel.d_Floor == pStartPoint.C_FloorNum){
                    calctype = 0;
                    break;
                }
            }

            if (calctype < 0)
            {
                calctype = 2;
            }
        }

        // calctype can still be -1 here only in the same-building case, because the block above
        // either returns or sets 0 or 2 for different buildings.
        if (iscrossfloor && calctype < 0)
        {
            calctype = 1;
        }

        // Same building and same floor always ends as type 0.
        if (!iscrossfloor && issamebuilding)
        {
            calctype = 0;
        }

        // Type 0 yields one leg, and types 1 and 2 append their legs in travel order.
        switch (calctype)
        {
            case 0:
                rst.add(CalcType0(pStartPoint, pEndPoint));
                break;
            case 1:
                for (C_NavResult c_NavResult:CalcType1(pStartPoint, pEndPoint)){
                    rst.add(c_NavResult);
                }
                break;
            case 2:
                for (C_NavResult c_NavResult:CalcType2(pStartPoint, pEndPoint)){
                    rst.add(c_NavResult);
                }
                break;
            default:
                break;
        }

        return rst;
    }

    /**
     * Skips classification and runs the strategy the caller names: 0 for same floor, 1 for cross
     * floor and 2 for cross building. Any other value returns an empty list, and the caller must
     * make sure the points fit the chosen case.
     */
    public ArrayList<C_NavResult> Calc(C_Point pStartPoint, C_Point pEndPoint, int type){
        ArrayList<C_NavResult> rst = new ArrayList<C_NavResult>();

        switch (type)
        {
            case 0:
                rst.add(CalcType0(pStartPoint, pEndPoint));
                break;
            case 1:
                for (C_NavResult c_NavResult:CalcType1(pStartPoint, pEndPoint)){
                    rst.add(c_NavResult);
                }
                break;
            case 2:
                for (C_NavResult c_NavResult:CalcType2(pStartPoint, pEndPoint)){
                    rst.add(c_NavResult);
                }
                break;
            default:
                break;
        }

        return rst;
    }


    /**
     * 当前楼层计算
     * @param pStartPoint 起点
     * @param pEndPoint 终点
     * @return 导航结果
     */
    private C_NavResult CalcType0(C_Point pStartPoint, C_Point pEndPoint)
    {
        // Same-floor routing is a single CalcFloor search, so the result is one leg.
        return CalcFloor(pStartPoint, pEndPoint);
    }

    /**
     * 跨楼层计算，先计算本楼层再计算开始点到底点楼层到终点的距离。
     * @param pStartPoint 起点
     * @param pEndPoint 终点
     * @return 各段导航结果
     */
    private ArrayList<C_NavResult> CalcType1(C_Point pStartPoint, C_Point pEndPoint)
    {
        ArrayList<C_NavResult> r = new ArrayList<C_NavResult>();
        //分为2个部分计算
        //先找出当前层里起点最近的能到达目标楼层的楼梯
        C_NavResult lift = FindNearestLift(pStartPoint, pEndPoint.C_FloorNum,true);
        // The lift leg is added even when it failed, so a failed list still shows which step
        // broke; the second leg is computed only when a lift was found.
        r.add(lift);
        if (lift.CanFind)
        {
            C_NavResult c_NavResult2 = new C_NavResult();

            C_Floor nextfloor = new C_Floor();
            // The arrival floor is the first cached C_Floor whose number equals NextStartFloor,
            // which FindNearestLift sets to the destination floor number; floors are not told
            // apart by building here.
            for (C_Floor c_Floor:C_Caches.Floors){
                if (c_Floor.C_FloorNum == lift.NextStartFloor){
                    nextfloor = c_Floor;
                    break;
                }
            }
            // NextStartPointID is the point part of the lift's ArrivedFloors entry, so the entry
            // "5_L2" makes the second search start at L2.
            C_Point newstart = nextfloor.Floor_Path_Route_Table.get(lift.NextStartPointID);
            //起点到终点的距离，等于起点到合适的有楼梯之间的距离+楼梯到达的楼层的楼梯之间的距离+楼梯到终点之间的距离
            //在确定了起点到楼梯的距离后，从这个楼梯到达目标楼层后，计算两个楼梯之间的距离。
            c_NavResult2 = CalcFloor(newstart, pEndPoint);
            r.add(c_NavResult2);
            return r;
        }

        return r;
    }

    /**
     * 跨大楼，类似于跨楼层的算法
     * @param pStartPoint 起点
     * @param pEndPoint 终点
     * @return 各段导航结果
     */
    private ArrayList<C_NavResult> CalcType2(C_Point pStartPoint, C_Point pEndPoint)
    {
        // 当有多个连接通道时，使用评估最短路径法。

        /*
         * 筛选最佳通道
         * 分别计算起点到通道、通道本身、通道到终点的距离，取总距离最短的一条。
         */
        ArrayList<C_NavResult> temp = null;
        // totaldistance only matters once temp holds a route; the first complete route seeds it.
        double totaldistance = 0.00d;
        ArrayList<C_CrossChannel> c_CrossChannels = new ArrayList<>();
        for (C_CrossChannel c_CrossChannel:C_Caches.Cross_Channels){
            if (c_CrossChannel.o_Bud.equals(pStartPoint.C_SrcBuilding) && c_CrossChannel.d_Bud.equals(pEndPoint.C_SrcBuilding)){
                c_CrossChannels.add(c_CrossChannel);
            }
        }
        for (C_CrossChannel channel:c_CrossChannels)
        {
            C_Point temppoint;
            C_Floor tempC_Floor = new C_Floor();
            // The channel's origin point is looked up in the first floor whose number equals
            // o_Floor.
            for (C_Floor c_Floor:C_Caches.Floors){
                if (c_Floor.C_FloorNum == channel.o_Floor){
                    tempC_Floor = c_Floor;
                    break;
                }
            }
            temppoint = tempC_Floor.Floor_Path_Route_Table.get(channel.o_PointID);
            ArrayList<C_NavResult> nav0 = new ArrayList<>();
            // The leg to the channel is a plain floor search when the channel starts on the start
            // floor, otherwise a lift leg plus a floor search through CalcType1.
            if (temppoint.C_FloorNum == pStartPoint.C_FloorNum)
            {
                nav0.add(CalcType0(pStartPoint, temppoint));
            }
            else
            {
                nav0 = CalcType1(pStartPoint, temppoint);
            }

            ArrayList<C_NavResult> c_NavResults = new ArrayList<>();
            // Any failed leg on the way to the channel drops this channel without touching the
            // best route found so far.
            for (C_NavResult c_NavResult:nav0){
                if (!c_NavResult.CanFind){
                    c_NavResults.add(c_NavResult);
                }
            }
            int falsecount = c_NavResults.size();
            if (falsecount > 0)
            {
                continue;
            }

            C_NavResult nav1 = new C_NavResult();
            // The channel becomes one leg whose NextStartFloor and NextStartPointID mark where
            // walking resumes in the destination building.
            nav1 = CrossPath(channel);
            // temppoint is replaced by the channel's arrival point, taken from the first floor
            // numbered NextStartFloor.
            for (C_Floor c_Floor:C_Caches.Floors){
                if (c_Floor.C_FloorNum == nav1.NextStartFloor){
                    temppoint = c_Floor.Floor_Path_Route_Table.get(nav1.NextStartPointID);
                    break;
                }
            }

            ArrayList<C_NavResult> nav2 = new ArrayList<>();
            // The leg from the channel mirrors the approach: one search on the same floor,
            // otherwise CalcType1 finds a lift in the destination building.
            if (temppoint.C_FloorNum == pEndPoint.C_FloorNum)
            {
                nav2.add(CalcType0(temppoint, pEndPoint));
            }
            else
            {
                nav2 = CalcType1(temppoint, pEndPoint);
            }

            ArrayList<C_NavResult> c_NavResults2 = new ArrayList<>();
            for (C_NavResult c_NavResult:nav2){
                if (!c_NavResult.CanFind){
                    c_NavResults2.add(c_NavResult);
                }
            }
            falsecount = c_NavResults2.size();
            if (falsecount > 0)
            {
                continue;
            }

            // A candidate route is the approach legs, then the channel, then the exit legs; its
            // length is the sum of their TotalDistance values.
            ArrayList<C_NavResult> route = new ArrayList<>();
            for (C_NavResult c_NavResult:nav0){
                route.add(c_NavResult);
            }
            route.add(nav1);
            for (C_NavResult c_NavResult:nav2){
                route.add(c_NavResult);
            }
            double routedistance = 0;
            for (C_NavResult n:route)
            {
                routedistance += n.TotalDistance;
            }

            // The first complete route is kept outright, and later ones replace it only if
            // strictly shorter, so with two routes of 120 the earlier channel wins.
            if (temp == null)
            {
                temp = route;
                totaldistance = routedistance;
                continue;
            }
            if (routedistance < totaldistance)
            {
                temp = route;
                totaldistance = routedistance;
            }

        }

        // When no channel gave a complete route, one failed leg is returned instead of an empty
        // list.
        if (temp == null)
        {
            //找不到后生成一个可以展示的导航
            //生成一个失败的导航。
            temp = new ArrayList<>();
            C_NavResult c_NavResult = new C_NavResult();
            c_NavResult.CanFind = false;
            c_NavResult.RstInfo = "找不到路径.";
            temp.add(c_NavResult);
        }

        return temp;
    }



    /**
     * 同层导航计算方法
     * @param pStartPoint 起点
     * @param pEndPoint 终点
     * @return 导航结果
     */
    public C_NavResult CalcFloor(C_Point pStartPoint, C_Point pEndPoint)
    {
        // Either endpoint without outgoing paths fails at once, before any cached point is
        // changed.
        if (pStartPoint.Paths.size() == 0)
        {
            C_NavResult rst = new C_NavResult();
            rst.CanFind = false;
            rst.RstInfo = String.format("楼层%s,点%s没有可计算路径",pStartPoint.C_FloorNum,pStartPoint.C_PointID);
            return rst;
        }
        if (pEndPoint.Paths.size() == 0)
        {
            C_NavResult rst = new C_NavResult();
            rst.CanFind = false;
            rst.RstInfo = String.format("楼层%s,点%s没有可计算路径",pEndPoint.C_FloorNum,pEndPoint.C_PointID);
            return rst;
        }

        ArrayList<C_Point> cursrcs;
        // Equal point IDs short-circuit to a success whose NavPaths is just that ID; TotalDistance
        // and the NextStart fields are not set on that branch.
        if (!pStartPoint.C_PointID.equals(pEndPoint.C_PointID))
        {
            // The floor searched is the first one numbered like the start point, and only points
            // in its route table are reset.
            C_Floor c_Floor = new C_Floor();
            for (C_Floor c_Floor1:C_Caches.Floors){
                if (c_Floor1.C_FloorNum == pStartPoint.C_FloorNum){
                    c_Floor = c_Floor1;
                    break;
                }
            }
            // Every point of the floor is reset before ranking, because Rank, MinDist and
            // RouterPath left from an earlier search would otherwise steer this one.
            Object[] path_array = c_Floor.Floor_Path_Route_Table.values().toArray();
            for (Object object:path_array){
                C_Point c_Point = (C_Point)object;
                c_Point.ClearCalcInfo();
            }

            // SetRank(null) makes the start the root before InitRank spreads ranks outward from
            // it, one layer at a time.
            pStartPoint.SetRank(null);
            pStartPoint.BeFind = true;
            cursrcs = new ArrayList<>();
            cursrcs.add(pStartPoint);
            InitRank(cursrcs); //设置rank，标注层次

            // A Rank still at -1 after InitRank means no chain of paths from the start reached the
            // end.
            if (pEndPoint.Rank == -1)
            {
                C_NavResult rst = new C_NavResult();
                rst.CanFind = false;
                rst.RstInfo = "点" + pStartPoint.C_PointID+"点" + pEndPoint.C_PointID + "之间无有效路径。";
                return rst;
            }
            else
            {
                boolean bFindMin = FindMin(cursrcs, pEndPoint);
                if (bFindMin)
                {
                    // RouterPath holds the IDs after the start, each preceded by a comma, so start
                    // "S" with end RouterPath ",A,D" gives NavPaths "S,A,D".
                    String navpath = pStartPoint.C_PointID + pEndPoint.RouterPath;
                    //成功后生成一个导航
                    C_NavResult rst = new C_NavResult();
                    rst.CanFind = true;
                    rst.RstInfo = "路径计算完成";
                    rst.TotalDistance = pEndPoint.MinDist;
                    rst.NavPaths = navpath;
                    rst.CurFloorNum = pStartPoint.C_FloorNum;
                    // The next start is set to the start point itself; FindNearestLift overwrites
                    // both fields on the leg it picks.
                    rst.NextStartFloor = pStartPoint.C_FloorNum;
                    rst.NextStartPointID = pStartPoint.C_PointID;
                    return rst;
                }
                else
                {
                    //找不到后生成一个可以展示的导航
                    //生成一个失败的导航。
                    C_NavResult rst = new C_NavResult();
                    rst.CanFind = false;
                    rst.RstInfo = "找不到路径";
                    rst.CurFloorNum = pStartPoint.C_FloorNum;
                    return rst;
                }
            }
        }
        else
        {
            //起点终点相等
            C_NavResult rst = new C_NavResult();
            rst.CanFind = true;
            rst.RstInfo = "路径计算完成";
            rst.NavPaths = pStartPoint.C_PointID;
            rst.CurFloorNum = pStartPoint.C_FloorNum;
            return rst;
        }
    }
    /**
     * 一个点距离大楼的某层次的合适的楼梯.这个算法默认了所有节点,都可以达到一些有楼梯的楼层.
     * @param cur_point 当前点
     * @param dest_floornum 目标楼层号
     * @param samebuilding true:只找同大楼,false:只找跨大楼
     * @return 当前点到最近楼梯的导航结果
     */
    public C_NavResult FindNearestLift(C_Point cur_point, double dest_floornum,Boolean samebuilding)
    {
        // 找附近的楼梯通道
        ArrayList<C_Point> points = new ArrayList<>();
        // Candidates come from Floor_All_Points of the first floor numbered like cur_point; if
        // there is no such floor the list stays empty and the call fails below.
        for (C_Floor c_Floor:C_Caches.Floors){
            if (c_Floor.C_FloorNum == cur_point.C_FloorNum){
                points = c_Floor.Floor_All_Points;
                break;
            }
        }

        // 筛选所有电梯
        ArrayList<C_Point> alllifts = new ArrayList<>();
        // A point counts as a lift only when C_PointType equals "lift". true keeps lifts in
        // cur_point's building, and false keeps only lifts of other buildings on that floor.
        if (samebuilding)
        {
            for (C_Point c_Point:points){
                if (c_Point.C_PointType.equals("lift") && c_Point.C_SrcBuilding.equals(cur_point.C_SrcBuilding)){
                    alllifts.add(c_Point);
                }
            }
        }
        else
        {
            for (C_Point c_Point:points){
                if (c_Point.C_PointType.equals("lift") && !c_Point.C_SrcBuilding.equals(cur_point.C_SrcBuilding)){
                    alllifts.add(c_Point);
                }
            }
        }

        if (alllifts.size() == 0)
        {
            C_NavResult rsttemp = new C_NavResult();
            rsttemp.CanFind = false;
            rsttemp.RstInfo = String.format("楼层%s没有楼梯或者电梯", cur_point.C_FloorNum);
            return rsttemp;
        }

        // This is an upper bound: a lift counts only if its successful walking distance is below
        // this value.
        double tempdistance = 999999999;
        C_NavResult rsttemp = null;

        // 当前所有电梯当前楼层可以到达另一个楼层,到达的楼层记录形如"楼层号_点ID"
        String nearestarrive ="";
        // dest_floornum is cut to an int, so 5.0 gives the pattern "5_.*". Because matches() must
        // cover the whole entry, it matches "5_L2" but not "50_L2" or "15_L2".
        String regex = (int)dest_floornum + "_.*";
        for (C_Point p:alllifts)
        {
            String arrive = "";
            boolean canarrive = false;
            // Only the first ArrivedFloors entry for the destination floor is used for each lift.
            for (String floor_point:p.ArrivedFloors){
                if (Pattern.compile(regex).matcher(floor_point).matches()){
                    canarrive = true;
                    arrive = floor_point;
                    break;
                }
            }
            if (canarrive)
            {
                //获取当前点到楼梯之间的距离。
                C_NavResult f_rst = CalcFloor(cur_point, p);
                // Each lift that can reach the floor costs a full CalcFloor, which resets the
                // floor's points again. The shortest successful walk wins, and ties keep the
                // earlier lift.
                if (f_rst.CanFind && f_rst.TotalDistance < tempdistance)
                {
                    tempdistance = f_rst.TotalDistance;
                    rsttemp = f_rst;
                    nearestarrive = arrive;
                }
            }
        }

        if (rsttemp != null && rsttemp.CanFind)
        {
            rsttemp.NextStartFloor = dest_floornum;
            // The entry "5_L2" gives NextStartPointID "L2".
            rsttemp.NextStartPointID = nearestarrive.split("_")[1];
        }
        else if (rsttemp == null)
        {
            // Reached when no lift served the destination floor or none could be walked to.
            rsttemp = new C_NavResult();
            rsttemp.CanFind = false;
            rsttemp.RstInfo = "无法计算本层路径。";
        }

        return rsttemp;

    }

    /**
     * Turns a channel into one leg from its origin point to its destination point, using the
     * channel's own Distance and floors; no search is done.
     */
    private C_NavResult CrossPath(C_CrossChannel channel)
    {
        String navpath = channel.o_PointID + "," + channel.d_PointID;
        C_NavResult c_NavResult = new C_NavResult();
        c_NavResult.CanFind = true;
        c_NavResult.NavPaths = navpath;
        c_NavResult.TotalDistance = channel.Distance;
        c_NavResult.CurFloorNum = channel.o_Floor;
        c_NavResult.NextStartFloor = channel.d_Floor;
        c_NavResult.NextStartPointID = channel.d_PointID;
        return c_NavResult;
    }


    /**
     * Depth-first search from src towards dest. It returns the shortest length at or below the
     * bound minx, together with the path that reached it. startDist is the length already walked
     * to src. srcRank stays the first source's rank through every recursion. path carries the
     * comma-prefixed IDs taken so far.
     */
    private GoalPathBean FindMinx(C_Point src, C_Point dest, Double minx, Double startDist, int srcRank, final String path)
    {
        double tmpLength;
        double tmpRank;
        String goalPath = "";
        // Wrapping in commas makes indexOf match whole IDs, so ID "1" is not found inside ",12,".
        String tmpPath1 = "," + path + ",";
        String tmppointid;

        String tmpPath2 = "," + src.RouterPath + ",";
        for (C_Path c_path:src.Paths)
        {
            String tmpPath = path;
            // SetRank is applied with src as parent before the destination's rank is read.
            c_path.C_DestPoint.SetRank(src);
            tmpRank = c_path.C_DestPoint.Rank;
            tmppointid = "," + c_path.C_DestPoint.C_PointID + ",";
            /*
               保证曾经路过及路过点是同一条路径上下级关系
            */

            if (tmpRank > srcRank && tmpPath1.indexOf(tmppointid)==-1 &&tmpPath2.indexOf(tmppointid)==-1)
            {
                // A step is taken only to a point ranked deeper than the starting layer and not
                // already on this path or on src's RouterPath, which keeps the walk from looping.
                // tmpLength is the length up to that point.
                tmpLength = c_path.C_Distance + startDist;
                if (c_path.C_DestPoint.equals(dest))
                {
                    if (minx > tmpLength)
                    {
                        minx = tmpLength;
                        tmpPath = tmpPath+"," + c_path.C_DestPoint.C_PointID;
                        goalPath = tmpPath;
                    }
                    else if (minx == tmpLength)
                    {
                        // An equal arrival still records the path, so a route exactly as long as
                        // the bound FindMin passed in comes back instead of an empty path.
                        tmpPath = tmpPath+"," + c_path.C_DestPoint.C_PointID;
                        goalPath = tmpPath;

                    }
                }
                else
                {
                    // A branch is explored only while it is shorter than the bound, and the bound
                    // it returns prunes the remaining branches. Example: with bound 10, S→A 3 and
                    // A→D 4 give 7 and the path ",A,D"; a later direct S→D of 10 is neither
                    // shorter nor equal, so ",A,D" stays.
                    if (tmpLength < minx)
                    {
                        tmpPath = tmpPath+"," + c_path.C_DestPoint.C_PointID;
                        GoalPathBean goalPathBeans = FindMinx(c_path.C_DestPoint, dest, minx, tmpLength, srcRank, tmpPath);
                        minx = goalPathBeans.getMinx();
                        tmpPath = goalPathBeans.getGoalPath();
                        // An empty path from the recursion leaves goalPath unchanged, so a failed
                        // branch does not erase an earlier success.
                        if (tmpPath != "")
                        {
                            goalPath = tmpPath;
                        }

                    }
                }

            }
        }
        GoalPathBean goalPathBean = new GoalPathBean();
        goalPathBean.setGoalPath(goalPath);
        goalPathBean.setMinx(minx);
        return goalPathBean;
    }

    /**
     * Advances one rank layer at a time from srcs. When some source has a direct path to dest,
     * FindMinx refines that first length and writes dest's RouterPath and MinDist. Otherwise each
     * next-layer point gets a RouterPath and MinDist through FindMinx, and the search recurses on
     * that layer. Returns whether dest was reached.
     */
    private boolean FindMin(ArrayList<C_Point> srcs, C_Point dest)
    {
        double tempDestRank = 0.00d;//存放终点节点的rank值
        double minLen = 0.00d;//最小距离 临时变量
        boolean isFind = false;//是否直接到达终点

        ArrayList<C_Point> nextNodes = new ArrayList<>();//存放一级节点
        for (C_Point src:srcs)
        {
            // A source equal to dest ends this call with false.
            if (src.equals(dest))
            {
                isFind = false;
                return isFind;
            }
            for (C_Path path:src.Paths)
            {
                tempDestRank = path.C_DestPoint.Rank;
                // Only paths into the next rank layer count; paths to the same or an earlier layer
                // are ignored.
                if (tempDestRank == src.Rank + 1)
                {
                    if (!nextNodes.contains(path.C_DestPoint))
                    {
                        nextNodes.add(path.C_DestPoint);
                    }
                    // MinDist here is a first estimate: when several sources reach one point, the
                    // last one visited sets it, and FindMinx lowers it afterwards.
                    path.C_DestPoint.MinDist = (src.MinDist + path.C_Distance);
                    if (path.C_DestPoint.equals(dest))
                    {
                        minLen = (src.MinDist + path.C_Distance);
                        isFind = true;
                    }
                }
            }
        }
        //判断是否直接到达终点
        if (isFind)
        {
            //判断是否有两个起点
            for (C_Point src:srcs)
            {
                // minLen carries over between sources, so a later source must beat or equal the
                // best length so far to replace dest's RouterPath.
                GoalPathBean goalPathBean = FindMinx(src, dest, minLen, src.MinDist, src.Rank, "");
                minLen = goalPathBean.getMinx();
                if (goalPathBean.getGoalPath() != "")
                {
                    dest.RouterPath = (src.RouterPath + goalPathBean.getGoalPath());
                    dest.MinDist = (minLen);
                }
            }

        }
        else
        {
            for (C_Point goal:nextNodes)
            {
                // Each next-layer point starts with its own estimated MinDist as the bound, shared
                // by all sources of this layer.
                minLen = -1;
                //找到连接点,判断是否有两个起点
                for (C_Point src:srcs)
                {
                    if (minLen == -1)
                    {
                        minLen = goal.MinDist;
                    }
                    GoalPathBean goalPathBean = FindMinx(src, goal, minLen, src.MinDist, src.Rank, "");
                    minLen = goalPathBean.getMinx();
                    if (goalPathBean.getGoalPath() != "")
                    {
                        goal.RouterPath = (src.RouterPath + goalPathBean.getGoalPath());
                        goal.MinDist = (minLen);
                    }
                }
            }
            //递归查找下一层子级
            isFind = FindMin(nextNodes, dest);
        }
        return isFind;
    }




    /**
     * 初始一个点的子节点rank(层次),通过rank来标注节点,逐层递归设置下一级节点。
     * @param srcs 当前层的节点
     */
    private void InitRank(ArrayList<C_Point> srcs)
    {
        // Collects the next layer: the points whose rank, after SetRank with src as parent, is
        // exactly one more than src's.
        ArrayList<C_Point> nextNode = new ArrayList<>();
        for (C_Point src:srcs)
        {
            for (C_Path nextpath:src.Paths)
            {
                nextpath.C_DestPoint.SetRank(src);
                if (nextpath.C_DestPoint.Rank == src.Rank + 1)
                {
                    // contains uses equals, so a point reached from several sources enters the
                    // layer only once.
                    if (!nextNode.contains(nextpath.C_DestPoint))
                    {
                        nextNode.add(nextpath.C_DestPoint);
                    }
                }
            }
        }
        // The recursion ends when a layer adds no point one rank deeper.
        if (nextNode.size() > 0)
        {
            //递归
            InitRank(nextNode);
        }
    }

}
