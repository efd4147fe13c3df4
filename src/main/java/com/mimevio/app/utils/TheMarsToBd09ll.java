/*
 * Converts coordinates between GCJ-02 and BD-09 by treating longitude as x and latitude as y in a
 * plane. The forward direction perturbs the radius and angle slightly, then adds fixed offsets of
 * 0.0065 to longitude and 0.006 to latitude. bd_decrypt subtracts the offsets first and then
 * removes the perturbation. The latitude and longitude getters each recompute the same z and
 * theta, so getting both costs two passes.
 */
package com.mimevio.app.utils;

public class TheMarsToBd09ll {
        /**
         * About 52.36 (π·3000/180); it scales the coordinates inside the small sin and cos
         * perturbation terms.
         */
        private static double x_pi = Math.PI * 3000.0 / 180.0;
        // 将 GCJ-02 坐标转换成 BD-09 坐标，结果只赋给参数，不返回
        public static void bd_encrypt (double gg_lat, double gg_lon, double bd_lat, double bd_lon){
            double x = gg_lon, y = gg_lat;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
            bd_lon = z * Math.cos(theta) + 0.0065;
            bd_lat = z * Math.sin(theta) + 0.006;
        }
        // 将 GCJ-02 坐标转换成 BD-09 坐标
        public static double getBd09llLat(double gcj02_lat, double gcj02_lon){
            double x = gcj02_lon, y = gcj02_lat;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
            double bd_lat = z * Math.sin(theta) + 0.006;//返回百度坐标系纬度值
            return bd_lat;
        }
        public static double getBd09llLon(double gcj02_lat, double gcj02_lon){
            double x = gcj02_lon, y = gcj02_lat;
            double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
            double bd_lon = z * Math.cos(theta) + 0.0065;//返回百度坐标系经度值
            return bd_lon;
        }

        // 将 BD-09 坐标转换成 GCJ-02 坐标，返回 {纬度, 经度}
        public static double[] bd_decrypt(double bd_lat, double bd_lon){
            // The forward step is undone only approximately, because the perturbations are
            // evaluated at the shifted point rather than at the original one.
            double x = bd_lon - 0.0065, y = bd_lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
            double gg_lat = z * Math.sin(theta);
            double gg_lon = z * Math.cos(theta);
            double[] bd = {gg_lat,gg_lon};
            return bd;
        }
}
