package com.cyrevel.wisdom.structure.media.sing;

import com.google.gson.annotations.SerializedName;
import com.waterfairy.utils.GsonUtils;
import com.cyrevel.wisdom.structure.dub.database.DubDB;

import java.util.List;

/**
 * 评测结果：ResultBean 中有总分 overall、完整度 integrity、准确度 accuracy、流利度 fluency，
 * 以及每个字/词的得分 details（SingEvaluateManger 给出）。
 * DubDB keeps a ResultBean as JSON (extra1) and its details (detailsJson) and reads them back.
 */
public class SingEvaluateBean {

    public static class ResultBean {
        /**
         * false for a placeholder that holds no evaluation (DubDB without a stored result).
         */
        private boolean hasData = true;
        private int overall;
        private int integrity;
        private int accuracy;
        private FluencyBean fluency;
        private String refText;
        /**
         * Length of the recording in milliseconds.
         */
        private long duration;
        private List<DetailsBean> details;

        public ResultBean() {
        }

        public ResultBean(boolean hasData) {
            this.hasData = hasData;
        }

        public ResultBean(int overall, int integrity, int accuracy, FluencyBean fluency, String refText, long duration, List<DetailsBean> details) {
            this.overall = overall;
            this.integrity = integrity;
            this.accuracy = accuracy;
            this.fluency = fluency;
            this.refText = refText;
            this.duration = duration;
            this.details = details;
        }

        public boolean isHasData() {
            return hasData;
        }

        public int getOverall() {
            return overall;
        }

        public int getIntegrity() {
            return integrity;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public FluencyBean getFluency() {
            return fluency;
        }

        public String getRefText() {
            return refText;
        }

        public long getDuration() {
            return duration;
        }

        public List<DetailsBean> getDetails() {
            return details;
        }

        /**
         * The result as the score row DubDB shows it (book, page and user are set when saved).
         */
        public DubDB transDubDb() {
            DubDB dubDB = new DubDB();
            dubDB.setScore(overall);
            dubDB.setRefText(refText);
            dubDB.setExtra1(GsonUtils.objectToJson(this));
            dubDB.setDetailsJson(GsonUtils.objectToJson(details));
            return dubDB;
        }

        public static class FluencyBean {
            private int overall;
            /**
             * Number of pauses inside the reading.
             */
            private int pause;
            /**
             * Words (or characters) a minute.
             */
            private int speed;

            public FluencyBean(int overall, int pause, int speed) {
                this.overall = overall;
                this.pause = pause;
                this.speed = speed;
            }

            public int getOverall() {
                return overall;
            }

            public int getPause() {
                return pause;
            }

            public int getSpeed() {
                return speed;
            }
        }

        /**
         * One character (Chinese: chn_char) or word (English: char) of the text with its score.
         * dp_type: 0 read, 2 left out. is_pause: 1 when a pause came before it.
         */
        public static class DetailsBean {
            private int score;
            private String chn_char;
            @SerializedName("char")
            private String charX;
            private int dp_type;
            private int is_pause;
            private List<StressBean> stress;
            private List<PhoneBean> phone;

            public DetailsBean(int score, String chn_char, String charX, int dp_type, int is_pause, List<StressBean> stress, List<PhoneBean> phone) {
                this.score = score;
                this.chn_char = chn_char;
                this.charX = charX;
                this.dp_type = dp_type;
                this.is_pause = is_pause;
                this.stress = stress;
                this.phone = phone;
            }

            public int getScore() {
                return score;
            }

            public String getChn_char() {
                return chn_char;
            }

            public String getCharX() {
                return charX;
            }

            public int getDp_type() {
                return dp_type;
            }

            public int getIs_pause() {
                return is_pause;
            }

            public List<StressBean> getStress() {
                return stress;
            }

            public List<PhoneBean> getPhone() {
                return phone;
            }
        }

        /**
         * A syllable of a word: ref 1 where the stress belongs, score 1 where it was heard.
         */
        public static class StressBean {
            @SerializedName("char")
            private String charX;
            private int ref;
            private int score;

            public StressBean(String charX, int ref, int score) {
                this.charX = charX;
                this.ref = ref;
                this.score = score;
            }

            public String getCharX() {
                return charX;
            }

            public int getRef() {
                return ref;
            }

            public int getScore() {
                return score;
            }
        }

        /**
         * A sound (letter group) of a word with its score.
         */
        public static class PhoneBean {
            @SerializedName("char")
            private String charX;
            private int score;

            public PhoneBean(String charX, int score) {
                this.charX = charX;
                this.score = score;
            }

            public String getCharX() {
                return charX;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
