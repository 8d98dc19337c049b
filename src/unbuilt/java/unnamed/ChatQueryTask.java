// Parked part of ChatQueryTask: kinds 1 to 9 (with the comment over the ten), the same chat id
// comparison as kind 0, which is built in src/main/java/unnamed/ChatQueryTask.java with its holder
// pointed at MediaKey (the first commit's ChatIdHolder, whose chatId is MediaKey.spaceId). Each of
// these would change two of its four lines (the holder's type and field) to restore the other two,
// and nothing constructs them.
                // Kinds 0 through 9 run identical code: each compares the holder's chatId with
                // this.chatId through vw.d and boxes the boolean. Any of these ten kinds gives the
                // same answer for the same inputs.
                case 1:
                    ChatActionCallback.ChatIdHolder chatIdHolder2 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder2.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder2.chatId, this.chatId));
                case 2:
                    ChatActionCallback.ChatIdHolder chatIdHolder3 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder3.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder3.chatId, this.chatId));
                case 3:
                    ChatActionCallback.ChatIdHolder chatIdHolder4 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder4.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder4.chatId, this.chatId));
                case 4:
                    ChatActionCallback.ChatIdHolder chatIdHolder5 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder5.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder5.chatId, this.chatId));
                case 5:
                    ChatActionCallback.ChatIdHolder chatIdHolder6 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder6.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder6.chatId, this.chatId));
                case 6:
                    ChatActionCallback.ChatIdHolder chatIdHolder7 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder7.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder7.chatId, this.chatId));
                case 7:
                    ChatActionCallback.ChatIdHolder chatIdHolder8 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder8.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder8.chatId, this.chatId));
                case 8:
                    ChatActionCallback.ChatIdHolder chatIdHolder9 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder9.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder9.chatId, this.chatId));
                case 9:
                    ChatActionCallback.ChatIdHolder chatIdHolder10 = (ChatActionCallback.ChatIdHolder) obj;
                    chatIdHolder10.getClass();
                    return Boolean.valueOf(vw.d(chatIdHolder10.chatId, this.chatId));
